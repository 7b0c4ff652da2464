/*
 * Comparator over File objects that orders them by a number taken from each file's name. The raw
 * compare(Object,Object) casts both arguments to File and goes through compareFiles to the typed
 * compare. That method gets each name via ViewUtils.getFileName, turns it into a long with toLong,
 * and compares the two longs with SystemUiHelper.compareLong. When a gated helper's probe fails,
 * it returns 0, 0L or null instead of its result, so files can compare as equal or a name can read
 * as zero.
 */
package com.welrivan.qcatbox.UI;


import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.File;
import java.util.Comparator;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.pay.ali.AliStringHelper;
import com.km.repository.net.CastUtils;
import com.km.sophix.SophixGate;
import com.welrivan.qcatbox.Utils.ViewUtils;

class FileNameComparator implements Comparator {
	/**
	 * Exposed through ownerOf; neither compare method reads it.
	 */
	private final BookDownloadCallback callback;

	FileNameComparator(BookDownloadCallback callback) {
		super();
		this.callback = callback;
		// State machine: 0x31 tests the probe value, 0xCC is the taken branch, 0xEF the other one
		{
			int state = 0x650, result = 0, tmp = AliStringHelper.xorConst();
			for(; ;) {
				switch (state ^= 0x661) {
					// Prints only when xorConst() is zero or more.
					case 0x31: if(tmp >= result) { state = 0x6AD; break; }
					case 0x0E: state = 0x68E; break;
					case 0xCC:
						System.out.println(Float.parseFloat(AliStringHelper.unscrambleWhile("JkNeznBYpDZ0mvQaZi")));
						return;
					case 0xEF: return;
				} 
			}
		}
	}

	public static int compareFiles(Object obj, Object obj2, Object obj3) {
		{
			int state = 0x650, result = 0, tmp = SophixGate.gateValue();
			for(; ;) {
				switch (state ^= 0x661) {
					// Only a negative gateValue() reaches the comparison. Zero or positive returns
					// 0, so every pair counts as equal and a stable sort keeps the input order.
					case 0x31: if(tmp < result) { state = 0x6AD; break; }
					case 0x0E: state = 0x68E; break;
					case 0xCC: return ((FileNameComparator)obj).compare((File)obj2, (File)obj3);
					case 0xEF: return 0;
				} 
			}
		}
	}

	public static BookDownloadCallback ownerOf(Object obj) {
		{
			int state = 0x650, result = 0, tmp = SafeViewCalls.computeMask();
			for(; ;) {
				switch (state ^= 0x661) {
					case 0x31: if(tmp >= result) { state = 0x6AD; break; }
					case 0x0E: state = 0x68E; break;
					case 0xCC: return ((FileNameComparator)obj).callback;
					case 0xEF: return null;
				} 
			}
		}
	}

	public static long toLong(Object obj) {
		{
			int state = 0x650, result = 0, tmp = CastUtils.crashKey();
			for(; ;) {
				switch (state ^= 0x661) {
					// crashKey() of zero or more gives the number extracted from the string; a
					// negative key gives 0L for every name.
					case 0x31: if(tmp >= result) { state = 0x6AD; break; }
					case 0x0E: state = 0x68E; break;
					case 0xCC: return BookDownloadDialog.extractNumber((String)obj);
					case 0xEF: return 0L;
				} 
			}
		}
	}

	// Compares the numeric values of both file names; the steps run in the order picked by the hashed state keys
	public int compare(File obj, File obj2) {
		// name is shared by both files, so each toLong must run before the next getFileName
		// overwrites it, or both longs would come from one file.
		String name = null;
		long val = 0L;
		int result = 0;
		String key = "\u06e0\u06e3\u06e3";
		long val2 = 0L;
		for(;;) {
			// Dispatches on ReflectHelper.hashOf of the current key. Each case sets the key for
			// the next step, and the loop leaves only through the case that returns result.
			switch (ReflectHelper.hashOf(key)) {
				case 56506: val = toLong(name); key = "\u06e6\u06e0\u06e7"; break;
				case 1747776: name = ViewUtils.getFileName(obj); key = "\u06e6\u06e0"; break;
				case 1752707: return result;
				case 1753671: val2 = toLong(name); key = "\u06e8\u06e8\u06e0"; break;
				case 1755616: result = SystemUiHelper.compareLong(val, val2); key = "\u06e5\u06e7\u06e5"; break;
				default: name = ViewUtils.getFileName(obj2); key = "\u06e6\u06e7\u06e8"; break;
			} 
		}
	}

	@Override
	public int compare(Object obj, Object obj2) {
		File obj3 = null;
		String key = "\u06e1\u06e4\u06df";
		int result = 0;
		File obj4 = null;
		for(;;) {
			switch (ReflectHelper.hashOf(key)) {
				case 1748764: obj3 = (File)obj; key = "\u06e5\u06df\u06e6"; break;
				case 1750754: result = compareFiles(this, obj3, obj4); key = "\u06e1\u06df\u06e8"; break;
				case 1752460: obj4 = (File)obj2; key = "\u06e3\u06e6\u06e5"; break;
				// Any key without a case returns result, which stays 0 until the compareFiles case
				// has run.
				default: return result;
			} 
		}
	}
}
