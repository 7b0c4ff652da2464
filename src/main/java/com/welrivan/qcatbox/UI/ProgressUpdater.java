/*
 * Runnable that shows a given percent on a download dialog. It sets the dialog's progress bar to
 * that percent and writes the percent, followed by a decoded character, into the status label. run
 * finds the dialog through getOuter(this) and getDialog, and takes the bar and label from
 * BookDownloadDialog's static accessors. The label text is built in a StringBuffer from getPercent
 * and one character that ViewHelper.decodeChars takes from the encoded table. Each static getter
 * runs a XOR state loop on a seed from an outside call and returns its value or a default of null
 * or 0. The sign test differs from getter to getter.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.repository.net.CastUtils;
import com.km.social.adapter.ViewActionUtils;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.reflect.ReflectHelper;
import com.km.util2.ViewUtils;

class ProgressUpdater implements Runnable {
	/**
	 * A single entry, read in run by decodeChars starting at index 0 with count 1 and 2566.
	 */
	private static final short[] encoded = {2595};
	ProgressUpdater(DownloadDialogTask outer, int percent) {
		this.outer = outer;
		// Stored unchanged and read only through getPercent.
		this.percent = percent;
		// Seed-driven state loop; prints the decoded value only when the seed check passes.
		int seed = CryptoHelper.getMask();
		// A seed of 0 or above follows 49 to 204, prints and returns. A negative seed follows 49
		// to 239 and returns with both fields already set.
		int state = 1616;
		for (;;) {
			state ^= 0x661;
			switch (state) {
				case 204:
					System.out.println(Integer.valueOf(ViewActionUtils.decryptString("qIua2keX1pCY0z8L5n")));
					return;
				case 49:
					if (seed >= 0) {
						state = 1709;
						continue;
					}
					break;
				case 14:
					break;
				case 239:
					return;
				default:
					continue;
			}
			state = 1678;
		}
	}
	// Each getter below returns its value only when the seed check passes, otherwise a default.
	public static short[] getEncoded() {
		// A seed of 0 or above returns the shared static array, not a copy. A negative seed ends
		// at inner state 54 and returns null.
		int seed = ContextHelper.contextFlag();
		int state = 1616;
		for (;;) {
			state ^= 0x661;
			switch (state) {
				case 204:
					return encoded;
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
	public static int getPercent(final Object updater) {
		// Only a positive seed returns the stored percent. A seed of zero or below returns 0,
		// which run then passes to setProgress and appends to the label.
		int seed = ViewCallHelper.computeFlag();
		int state = 1616;
		for (;;) {
			state ^= 0x661;
			switch (state) {
				case 204:
					return ((ProgressUpdater)updater).percent;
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
	public static ProgressBar getProgressBar(final Object progressBar) {
		// The sign test is the reverse of the other getters here: only a negative seed returns the
		// bar, and zero or positive gives null.
		int seed = AliStringHelper.xorConst();
		int state = 1616;
		for (;;) {
			state ^= 0x661;
			switch (state) {
				case 204:
					return BookDownloadDialog.getProgressBar((BookDownloadDialog)progressBar);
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
					if (seed < 0) {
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
	public static TextView getStatusView(final Object statusView) {
		// Only a positive seed returns the label. Zero or negative gives null.
		int seed = SafeViewCalls.computeMask();
		int state = 1616;
		for (;;) {
			state ^= 0x661;
			switch (state) {
				case 204:
					return BookDownloadDialog.getStatusView((BookDownloadDialog)statusView);
				case 14:
					break;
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
				default:
					continue;
			}
			state = 1678;
		}
	}
	/**
	 * The argument is the outer object despite the parameter name. It is cast to
	 * DownloadDialogTask and asked for its owner.
	 */
	public static BookDownloadDialog getDialog(final Object bookDownloadDialog) {
		int seed = CastUtils.crashKey();
		int state = 1616;
		for (;;) {
			state ^= 0x661;
			switch (state) {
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
				case 204:
					return DownloadDialogTask.accessOuter((DownloadDialogTask)bookDownloadDialog);
				case 14:
					break;
				case 49:
					if (seed > 0) {
						state = 1709;
						continue;
					}
					break;
				default:
					continue;
			}
			state = 1678;
		}
	}
	public static DownloadDialogTask getOuter(final Object updater) {
		// Only a positive seed returns the stored task. Zero or negative gives null.
		int seed = ReflectHelper.reflectFlag();
		int state = 1616;
		for (;;) {
			state ^= 0x661;
			switch (state) {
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
				case 204:
					return ((ProgressUpdater)updater).outer;
				case 14:
					break;
				case 49:
					if (seed > 0) {
						state = 1709;
						continue;
					}
					break;
				default:
					continue;
			}
			state = 1678;
		}
	}
	/**
	 * Set in the constructor and read only through getOuter. It starts the chain to the dialog.
	 */
	private final DownloadDialogTask outer;
	private final int percent;

	@Override
    public void run() {
		// Steps run in the order given by ReflectHelper.hashOf on each state key.
		int n = 0;
		// owner, dialog and n each have two steps that assign them. The label path and the
		// progress path each fetch the task, dialog and percent through the gated getters rather
		// than sharing one result.
		BookDownloadDialog dialog = null;
		ProgressBar progressBar = null;
		StringBuffer buffer = null;
		StringBuffer buffer2 = null;
		String string = null;
		TextView textView = null;
		short[] encoded = null;
		String s = "\u06e0\u06e3\u06e7";
		DownloadDialogTask owner = null;
		while (true) {
			switch (ReflectHelper.hashOf(s)) {
				default: {
					encoded = getEncoded();
					s = "\u06e4\u06e5\u06e3";
					continue;
				}
				case 56568: {
					dialog = getDialog(owner);
					s = "\u06e2\u06e1\u06e8";
					continue;
				}
				case 1747682: {
					// n holds the value from getPercent, so the bar gets the constructor's
					// percent, or 0 if that getter's seed test fails.
					SystemUiHelper.setProgress(progressBar, n);
					s = "\u06e7\u06e1\u06e5";
					continue;
				}
				case 1747777: {
					string = ViewHelper.toStringOf(buffer);
					s = "\u06e4\u06df\u06e1";
					continue;
				}
				case 1747780: {
					owner = getOuter(this);
					s = "\u06e8\u06e0";
					continue;
				}
				case 1748737: {
					return;
				}
				case 1749641: {
					progressBar = getProgressBar(dialog);
					s = "\u06e4\u06e1\u06e8";
					continue;
				}
				case 1750748: {
					n = getPercent(this);
					s = "\u06e8\u06e4\u06e8";
					continue;
				}
				case 1750788: {
					// buffer2 exists only as the result of appendLong. That step must therefore
					// run after the StringBuffer is created and the number is appended, which puts
					// the number before the decoded character.
					buffer = SafeCallHelper.appendString(buffer2, string);
					s = "\u06e0\u06e3\u06e4";
					continue;
				}
				case 1751494: {
					ViewHelper.setText(textView, string);
					s = "\u06e1\u06e3\u06e3";
					continue;
				}
				case 1751563: {
					n = getPercent(this);
					s = "\u06e0\u06e0\u06e2";
					continue;
				}
				case 1751616: {
					dialog = getDialog(owner);
					s = "\u06e5\u06e7\u06e6";
					continue;
				}
				case 1751682: {
					// Decodes one entry from index 0 of encoded with 2566. encoded must first be
					// filled by the default branch through getEncoded.
					string = ViewHelper.decodeChars(encoded, 0, 1, 2566);
					s = "\u06e3\u06e7\u06e8";
					continue;
				}
				case 1752554: {
					// Each run starts from an empty buffer, so text from an earlier update never
					// carries over into the label.
					buffer = new StringBuffer();
					s = "\u06e3\u06e6\u06df";
					continue;
				}
				case 1752708: {
					textView = getStatusView(dialog);
					s = "\u06e5\u06e2\u06e7";
					continue;
				}
				case 1754443: {
					owner = getOuter(this);
					s = "\u06e4\u06e3\u06df";
					continue;
				}
				case 1755500: {
					// Appends the percent as a long to the fresh buffer. The result is kept
					// separately in buffer2, because buffer is reassigned later by appendString.
					buffer2 = ViewUtils.appendLong(buffer, n);
					s = "\u06e3\u06e4\u06e0";
					continue;
				}
			}
		}
	}
}
