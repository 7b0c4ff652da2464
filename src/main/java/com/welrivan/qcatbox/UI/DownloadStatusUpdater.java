/*
 * Runnable that, when run, reaches from its BookDownloadCallback to that callback's
 * BookDownloadDialog and sets the dialog's progress bar and status text. run() gets each object
 * through the static accessors, chained as callbackOf, then dialogOf, then progressBarOf or
 * statusTextOf. shortCodes supplies the table that HttpHelper.decodeShorts turns into the text.
 * The constructor and every accessor share one gate: a probe value from a helper call decides
 * whether the switch reaches its result branch or a null branch.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.PayRuntimeHelper;
import com.km.util2.ViewUtils;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import io.github.zeroaicy.util.crash.ContextHelper;



class DownloadStatusUpdater implements Runnable {
	/**
	 * Encoded table read only through shortCodes(); run() passes it to HttpHelper.decodeShorts to
	 * build the status text.
	 */
	private static final short[] codes = {0x67A, 0x678, 0x668};
	/**
	 * Set once in the constructor and read by callbackOf, which starts both lookup chains in
	 * run().
	 */
	private final BookDownloadCallback callback;

	DownloadStatusUpdater(BookDownloadCallback callback) {
		super();
		this.callback = callback;
		// State machine: 0x31 tests the probe value, 0xCC is the taken branch, 0xEF the other one
		{
			int state = 0x650, result = 0, tmp = SafeCallHelper.computeKey();
			for(; ;) {
				// XOR with 0x661 walks the states. 0x650 becomes 0x31. If the test holds, 0x6AD
				// becomes 0xCC. If not, the fall-through to 0x0E sets 0x68E, which becomes 0xEF.
				// The loop therefore always ends on its second pass.
				switch (state ^= 0x661) {
					// The print branch runs only when computeKey() returns zero or less; a
					// positive key returns with no output.
					case 0x31: if(tmp <= result) { state = 0x6AD; break; }
					case 0x0E: state = 0x68E; break;
					case 0xCC:
						System.out.println(Double.valueOf(CipherHelper.decodeWithKey("seyz618iw")));
						return;
					case 0xEF: return;
				} 
			}
		}
	}

	public static ProgressBar progressBarOf(Object obj) {
		{
			int state = 0x650, result = 0, tmp = HttpHelper.getKeyCode();
			for(; ;) {
				switch (state ^= 0x661) {
					// A positive getKeyCode() reaches the dialog's progress bar; zero or a
					// negative key yields null, which run() then hands to setProgress.
					case 0x31: if(tmp > result) { state = 0x6AD; break; }
					case 0x0E: state = 0x68E; break;
					case 0xCC: return BookDownloadDialog.getProgressBar((BookDownloadDialog)obj);
					case 0xEF: return null;
				} 
			}
		}
	}

	public static short[] shortCodes() {
		{
			int state = 0x650, result = 0, tmp = HttpHelper.getKeyCode();
			for(; ;) {
				switch (state ^= 0x661) {
					case 0x31: if(tmp > result) { state = 0x6AD; break; }
					case 0x0E: state = 0x68E; break;
					// Returns the static array itself, so a caller writing into it changes what
					// every later decode sees.
					case 0xCC: return codes;
					case 0xEF: return null;
				} 
			}
		}
	}

	public static BookDownloadDialog dialogOf(Object obj) {
		{
			int state = 0x650, result = 0, tmp = ContextHelper.contextFlag();
			for(; ;) {
				switch (state ^= 0x661) {
					// Needs contextFlag() of zero or more. The cast accepts a BookDownloadCallback
					// or null and throws ClassCastException for anything else.
					case 0x31: if(tmp >= result) { state = 0x6AD; break; }
					case 0x0E: state = 0x68E; break;
					case 0xCC: return BookDownloadCallback.getDialog((BookDownloadCallback)obj);
					case 0xEF: return null;
				} 
			}
		}
	}

	public static BookDownloadCallback callbackOf(Object obj) {
		{
			int state = 0x650, result = 0, tmp = SafeViewCalls.computeMask();
			for(; ;) {
				switch (state ^= 0x661) {
					case 0x31: if(tmp > result) { state = 0x6AD; break; }
					case 0x0E: state = 0x68E; break;
					// Reads the private field directly, so obj must be a DownloadStatusUpdater or
					// the cast throws.
					case 0xCC: return ((DownloadStatusUpdater)obj).callback;
					case 0xEF: return null;
				} 
			}
		}
	}

	public static TextView statusTextOf(Object obj) {
		{
			int state = 0x650, result = 0, tmp = ViewUtils.utilGate();
			for(; ;) {
				switch (state ^= 0x661) {
					case 0x31: if(tmp >= result) { state = 0x6AD; break; }
					case 0x0E: state = 0x68E; break;
					case 0xCC: return BookDownloadDialog.getStatusView((BookDownloadDialog)obj);
					case 0xEF: return null;
				} 
			}
		}
	}

	@Override
	public void run() {
		// The progress value is computed from ViewUtils.utilKey, not from any field of this
		// object.
		SystemUiHelper.setProgress(progressBarOf(dialogOf(callbackOf(this))), ViewUtils.utilKey ^ 0x33d);
		// The chain is walked again from this rather than reusing the first lookup, so every probe
		// runs a second time. The third decode argument is mixed with PayRuntimeHelper.gate at
		// call time.
		ViewHelper.setText(statusTextOf(dialogOf(callbackOf(this))), HttpHelper.decodeShorts(shortCodes(), 0, (0xFFFFFE49 ^ PayRuntimeHelper.gate), 0x64D));
		{
			int state = 0x650, result = 0, tmp = com.welrivan.qcatbox.Utils.ViewUtils.getFlagMask();
			for(; ;) {
				switch (state ^= 0x661) {
					// Prints only when getFlagMask() is zero or less; otherwise run() ends after
					// the two view updates.
					case 0x31: if(tmp <= result) { state = 0x6AD; break; }
					case 0x0E: state = 0x68E; break;
					case 0xCC:
						System.out.println(Long.parseLong(com.welrivan.qcatbox.Utils.ViewUtils.decodeString("6cfHpBVOb")));
						return;
					case 0xEF: return;
				} 
			}
		}
	}
}
