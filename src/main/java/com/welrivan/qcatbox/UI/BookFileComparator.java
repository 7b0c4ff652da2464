/*
 * Orders File objects by a number taken from each file's name. The raw compare(Object,Object)
 * casts both arguments to File and passes them through the static compareFiles to
 * compare(File,File). That method reads each name with getFileName, turns each name into a long
 * with parseSize, and compares the two values with SystemUiHelper.compareLong. Each static helper
 * runs a small XOR state loop on a seed from an outside call. Depending on the seed's sign, it
 * returns either its real value or a default of 0 or null.
 */
package com.welrivan.qcatbox.UI;

import com.km.social.adapter.ViewActionUtils;
import com.km.util2.ViewUtils;

import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.io.File;
import java.util.Comparator;

class BookFileComparator implements Comparator {
	BookFileComparator(DownloadDialogTask outer) {
		this.outer = outer;
		// Seed-driven state loop; prints the decoded value only when the seed check passes.
		int seed = ViewUtils.utilGate();
		// 1616 ^ 0x661 is 49, so the loop starts at the seed check. 1709 ^ 0x661 is 204 and 1678 ^
		// 0x661 is 239. A seed of 0 or below therefore reaches the print, and any positive seed
		// returns with only the field set.
		int state = 1616;
		for (;;) {
			state ^= 0x661;
			switch (state) {
				case 204:
					System.out.println(Integer.parseInt(SystemUiHelper.xorDecode2("mpI2hjVdY7rfEZdfvI")));
					return;
				case 239:
					return;
				case 49:
					if (seed <= 0) {
						state = 1709;
						continue;
					}
					break;
				case 14:
					break;
				default:
					continue;
			}
			state = 1678;
		}
	}
	// Returns the parsed length only when the seed check passes, otherwise 0.
	public static long parseSize(final Object stripBookNum) {
		int seed = ViewActionUtils.getCheckValue();
		// A negative seed goes 49 to 204, where the argument is cast to String for extractNumber.
		// A non-String argument throws ClassCastException there. Any other seed goes to 239. In
		// the inner loop, 1740 ^ 0x6dd is 17, which becomes 1771, and 1771 ^ 0x6dd is 54, so the
		// method returns 0 on the second pass.
		int state = 1616;
		for (;;) {
			state ^= 0x661;
			switch (state) {
				case 49:
					if (seed < 0) {
						state = 1709;
						continue;
					}
					break;
				case 204:
					return BookDownloadDialog.extractNumber((String)stripBookNum);
				case 14:
					break;
				case 239:
					int inner = 1740;
					for (;;) {
						inner ^= 0x6dd;
						if (inner == 54) {
							return 0L;
						}
						if (inner == 17) {
							inner = 1771;
						}
					}
				default:
					continue;
			}
			state = 1678;
		}
	}
	public static int compareFiles(final Object comparator, final Object file1, final Object file2) {
		int seed = SystemUiHelper.mask();
		// The pass test here is seed >= 0. A negative seed returns 0, which a sort reads as the
		// two files being equal.
		int state = 1616;
		for (;;) {
			state ^= 0x661;
			switch (state) {
				case 204:
					return ((BookFileComparator)comparator).compare((File)file1, (File)file2);
				case 239:
					int inner = 1740;
					for (;;) {
						inner ^= 0x6dd;
						if (inner == 54) {
							return 0;
						}
						if (inner == 17) {
							inner = 1771;
						}
					}
				case 49:
					if (seed >= 0) {
						state = 1709;
						continue;
					}
					break;
				case 14:
					break;
				default:
					continue;
			}
			state = 1678;
		}
	}
	public static DownloadDialogTask getOuter(final Object comparator) {
		int seed = SystemUiHelper.mask();
		// Only a positive seed returns the field. A seed of zero or below ends in the inner loop
		// and returns null.
		int state = 1616;
		for (;;) {
			state ^= 0x661;
			switch (state) {
				case 204:
					return ((BookFileComparator)comparator).outer;
				case 239:
					int inner = 1740;
					for (;;) {
						inner ^= 0x6dd;
						if (inner == 54) {
							return null;
						}
						if (inner == 17) {
							inner = 1771;
						}
					}
				case 49:
					if (seed > 0) {
						state = 1709;
						continue;
					}
					break;
				case 14:
					break;
				default:
					continue;
			}
			state = 1678;
		}
	}
	/**
	 * Assigned once in the constructor before the seed loop, so it is set whatever the seed. It is
	 * read only through getOuter.
	 */
	private final DownloadDialogTask outer;

	public int compare(final File file1, final File file2) {
		// Steps run in the order given by ReflectHelper.hashOf on each state key.
		String s = "\u06df\u06e2";
		// name is shared by both files. The first file's number must be parsed into n before the
		// second getFileName overwrites it. The default branch then parses the second name into
		// n2.
		String name = null;
		long n = 0L;
		int compareFiles = 0;
		long n2 = 0L;
		while (true) {
			switch (ReflectHelper.hashOf(s)) {
				case 56291: {
					name = com.welrivan.qcatbox.Utils.ViewUtils.getFileName(file1);
					s = "\u06df\u06e7\u06e3";
					continue;
				}
				case 1746939: {
					n = parseSize(name);
					s = "\u06e0\u06df\u06e3";
					continue;
				}
				case 1747652: {
					name = com.welrivan.qcatbox.Utils.ViewUtils.getFileName(file2);
					s = "\u06e4\u06e2\u06e8";
					continue;
				}
				case 1750786: {
					return compareFiles;
				}
				case 1752520: {
					compareFiles = SystemUiHelper.compareLong(n, n2);
					s = "\u06e3\u06e7\u06e6";
					continue;
				}
				default: {
					n2 = parseSize(name);
					s = "\u06e5\u06e1\u06e4";
					continue;
				}
			}
		}
	}

	/**
	 * Raw Comparator entry point. Both arguments must be File or the casts throw
	 * ClassCastException. The result comes through the gated compareFiles rather than a direct
	 * call.
	 */
	public int compare(final Object o, final Object o2) {
		String s = "\u06e6\u06e4\u06e4";
		File file = null;
		File file2 = null;
		int compare = 0;
		while (true) {
			final int stateOf = ReflectHelper.hashOf(s);
			if (stateOf == 56478) {
				return compare;
			}
			if (stateOf != 1747684) {
				if (stateOf != 1753574) {
					file2 = (File)o2;
					s = "\u06e0\u06e0\u06e4";
				}
				else {
					file = (File)o;
					s = "\u06e6\u06e4\u06e7";
				}
			}
			else {
				compare = compareFiles(this, file, file2);
				s = "\u06e5\u06e3";
			}
		}
	}
}
