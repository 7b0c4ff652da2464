/*
 * Runnable that resets a download dialog's progress bar and status label. run reaches the dialog
 * in two steps: getOuter(this) gives the DownloadDialogTask, and getDialog gives its owning
 * BookDownloadDialog. It then takes the bar and label from BookDownloadDialog's static accessors.
 * The bar is set to SafeCallHelper.magicValue ^ 0x221, and the label gets text built by
 * CryptoUtils.xorToString from the encoded table. Every static getter runs the same XOR state loop
 * on a seed from an outside call and returns its value or null by the seed's sign. The constructor
 * and run both end with a print gated the same way.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.aes.CryptoHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.social.adapter.ViewActionUtils;
import com.km.sophix.SophixGate;
import com.welrivan.qcatbox.HttpRequest.HttpHelper;
import io.github.zeroaicy.util.crash.CrashGateB;


class ProgressInitializer implements Runnable {
	/**
	 * Read only through getEncoded. run passes it to CryptoUtils.xorToString with offset 0,
	 * SystemUiHelper.SEED ^ 0x259 and 2255.
	 */
	private static final short[] encoded = {2302, 2303, 2303, 2282};
	ProgressInitializer(final DownloadDialogTask outer) {
		this.outer = outer;
		// Seed-driven state loop; prints the decoded value only when the seed check passes.
		int seed = SophixGate.gateValue();
		// The state goes 1616 to 49. A seed of 0 or above then goes 1709 to 204 and prints. A
		// negative seed goes 1678 to 239 and returns. The field is assigned above the loop, so it
		// is set in both cases.
		int state = 1616;
		for (;;) {
			state ^= 0x661;
			switch (state) {
				case 204:
					System.out.println(Float.parseFloat(HttpHelper.decryptString("tvahzMaNTH85kYacr9N1plD")));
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
	// Each getter below returns its value only when the seed check passes, otherwise null.
	public static ProgressBar getProgressBar(final Object progressBar) {
		int seed = ViewCallHelper.computeFlag();
		// A seed of 0 or above returns the dialog's bar. A negative seed runs the inner loop, 1740
		// to 17, then 1771 to 54, and returns null.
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
				case 49:
					if (seed >= 0) {
						state = 1709;
						continue;
					}
					break;
				case 204:
					return BookDownloadDialog.getProgressBar((BookDownloadDialog)progressBar);
				case 14:
					break;
				default:
					continue;
			}
			state = 1678;
		}
	}
	public static short[] getEncoded() {
		int seed = CryptoUtils.computeCode();
		// The test here is seed <= 0. Zero or negative returns the static array itself, so any
		// write to it changes every later decode. A positive seed gives null.
		int state = 1616;
		for (;;) {
			state ^= 0x661;
			switch (state) {
				case 204:
					return encoded;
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
					if (seed <= 0) {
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
	public static TextView getStatusView(final Object statusView) {
		int seed = ViewActionUtils.getCheckValue();
		// Only a seed of zero or below returns the label. A positive seed gives null.
		int state = 1616;
		for (;;) {
			state ^= 0x661;
			switch (state) {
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
				case 204:
					return BookDownloadDialog.getStatusView((BookDownloadDialog)statusView);
				case 49:
					if (seed <= 0) {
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
	public static BookDownloadDialog getDialog(final Object bookDownloadDialog) {
		int seed = CrashGateB.crashFlag();
		// The argument is cast to DownloadDialogTask, so callers pass what getOuter returned. Only
		// a seed of zero or below asks accessOuter for the owning dialog.
		int state = 1616;
		for (;;) {
			state ^= 0x661;
			switch (state) {
				case 14:
					break;
				case 49:
					if (seed <= 0) {
						state = 1709;
						continue;
					}
					break;
				case 204:
					return DownloadDialogTask.accessOuter((DownloadDialogTask)bookDownloadDialog);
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
				default:
					continue;
			}
			state = 1678;
		}
	}
	public static DownloadDialogTask getOuter(final Object initializer) {
		int seed = SophixGate.gateValue();
		// Only a negative seed returns the stored task. Zero or positive gives null.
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
				case 49:
					if (seed < 0) {
						state = 1709;
						continue;
					}
					break;
				case 14:
					break;
				case 204:
					return ((ProgressInitializer)initializer).outer;
				default:
					continue;
			}
			state = 1678;
		}
	}
	/**
	 * Set in the constructor and read only through getOuter.
	 */
	private final DownloadDialogTask outer;

	@Override
    public void run() {
		// The progress value is SafeCallHelper.magicValue ^ 0x221, not a field value.
		// getDialog(getOuter(this)) is evaluated here and again on the next line, each time
		// through its own gates.
		SystemUiHelper.setProgress(getProgressBar(getDialog(getOuter(this))), SafeCallHelper.magicValue ^ 0x221);
		// The dialog is looked up again for the label, so getOuter and getDialog each run their
		// own seed loop a second time.
		ViewHelper.setText(getStatusView(getDialog(getOuter(this))), CryptoUtils.xorToString(getEncoded(), 0, SystemUiHelper.SEED ^ 0x259, 2255));
		int seed = AliStringHelper.xorConst();
		// A seed of 0 or above prints after the updates. A negative seed returns straight away.
		int state = 1616;
		for (;;) {
			state ^= 0x661;
			switch (state) {
				case 14:
					break;
				case 239:
					return;
				case 204:
					System.out.println(Float.parseFloat(CryptoHelper.decryptString("r6SWSNxIDGsiYCmJMhdtPUZju")));
					return;
				case 49:
					if (seed >= 0) {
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
}
