/*
 * Handles an HTTP response holding a chapter list and starts the download from it. onResult parses
 * the JSON body and collects one string per array entry. It logs the count and, when there is one,
 * the first entry, then submits a ChapterDownloadTask with the title and list to the dialog's
 * executor. The dialog and title are fixed in the constructor and read back through static
 * accessors that take the owner as Object. Those accessors return the field only when their gate
 * check passes and return null otherwise.
 */
package com.welrivan.qcatbox.UI;

import com.km.app.app.safemode.entity.ViewCallHelper;
import com.km.app.diagnosis.SafeCallHelper;
import com.km.app.home.viewmodel.SafeViewCalls;
import com.km.encryption.aes.CryptoUtils;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.PayRuntimeHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.repository.net.CastUtils;
import com.km.social.dialog.ShareMiscUtils;
import com.km.util2.ViewUtils;
import com.welrivan.qcatbox.HttpRequest.HttpInfo;
import com.torlebex.qmsdk.tools.encryption.CipherHelper;

import io.github.zeroaicy.util.crash.ContextHelper;
import io.github.zeroaicy.util.reflect.ReflectHelper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as an HttpInfo.Callback, so the HTTP layer delivers the response body through
 * onResult.
 */
class DownloadDialogOwner implements HttpInfo.Callback {
	// Encoded string table, read by offset, length and key.
	private static final short[] ENCODED_CHARS = {2877, 2838, 2847, 2830, 2826, 2843, 2828, 2874, 2843, 2844, 2827, 2841, 2026,
			2031, 2042, 2031, 2276, 2287, 2278, 2295, 2291, 2274, 2293, 2292, 2869, 2856, 2869, 2861, 2852, -32370,
			28669, 20828, -31416, 28787, -30703, 28643, -25764, 2729, 2739, 31210, 19654, 30758, 22219, 764, 742};
	final BookDownloadDialog dialog;
	private final String displayTitle;

	DownloadDialogOwner(BookDownloadDialog dialog, String displayTitle) {
		this.dialog = dialog;
		this.displayTitle = displayTitle;
		if (SafeViewCalls.computeMask() <= 0) {
			Float n = Float.valueOf(AliStringHelper.unscrambleWhile("1hcc9Cz7h"));
			System.out.println(n);
		}
		return;
	}

	/**
	 * Returns the table only when ContextHelper.contextFlag() is positive, otherwise null; every
	 * decode call in onResult receives this result.
	 */
	public static short[] getEncodedChars() {
		if (ContextHelper.contextFlag() > 0)
			return ENCODED_CHARS;
		return null;
	}

	/**
	 * The argument is the dialog, not this owner; onResult passes getDialog(this). The executor is
	 * returned only when CipherHelper.maskValue() is negative.
	 */
	public static java.util.concurrent.ExecutorService getExecutor(Object owner) {
		if (CipherHelper.maskValue() < 0)
			return BookDownloadDialog.getExecutor((BookDownloadDialog) owner);
		return null;
	}

	public static BookDownloadDialog getDialog(Object owner) {
		if (ViewCallHelper.computeFlag() > 0)
			return ((DownloadDialogOwner) owner).dialog;
		return null;
	}

	public static String getDisplayTitle(Object owner) {
		if (ViewCallHelper.computeFlag() > 0)
			return ((DownloadDialogOwner) owner).displayTitle;
		return null;
	}

	@Override
	public void onResult(String responseBody) {
		AliIoHelper.decodeChars(getEncodedChars(), 0, PayRuntimeHelper.gate ^ 0xfffffe46, 2942);
		ArrayList<String> urls = new ArrayList<>();
		// Any exception, such as a malformed body or a missing key, empties urls, so that the
		// merge behind the chapter task reports the response as the download's error.
		try {
			JSONArray chapterList = ShareMiscUtils.getJsonArray(
					CastUtils.getJsonObject(new JSONObject(responseBody),
							CryptoUtils.xorToString(getEncodedChars(), 12, ShareMiscUtils.flag ^ 0x171, 1934)),
					CastUtils.decodeChars(getEncodedChars(), 16, CryptoUtils.flag ^ 0x11f, 2183));
			int i = 0;
			while (i < com.welrivan.qcatbox.Utils.ViewUtils.lengthOf(chapterList)) {
				// Each element is read as an object and the value under the decoded key is cast to
				// String; a non-String value throws ClassCastException, which the catch below
				// handles like any other parse failure.
				CipherHelper.addToList(urls, (String) CastUtils.getJsonValue(AliStringHelper.getJsonObject(chapterList, i),
						com.km.apm.memory.ViewHelper.decodeChars(getEncodedChars(), 24, AliStringHelper.level ^ 0xffffff08, 2881)));
				// The index advances by a computed step rather than a literal.
				i += SystemUiHelper.SEED ^ 0x25c;
			}
		} catch (Exception ignored) {
			ViewCallHelper.decodeChars(getEncodedChars(), 29, CastUtils.code ^ 0x259, 2157);
			// Entries added before the failure are discarded too, so a partial list never reaches
			// the task.
			urls.clear();
		}

		// Logs a decoded label followed by the list size, which is 0 whenever parsing failed.
		ViewHelper.log(
				ViewUtils.appendLong(
						SafeCallHelper.appendString(
								new StringBuffer(),
								ViewUtils.decodeChars(getEncodedChars(), 33, ViewCallHelper.magic ^ 0x34f, 2707)
						),
						CastUtils.sizeOf(urls)
				)
		);

		// The first element is read only when the list is non-empty, since listGet(urls, 0) would
		// have nothing to return otherwise.
		if (!AliStringHelper.isEmpty(urls)) {
			ViewHelper.log(
					SafeCallHelper.appendString(
							SafeCallHelper.appendString(
									new StringBuffer(),
									CryptoUtils.xorToString(getEncodedChars(), 39, ContextHelper.contextKey ^ 0xffffff89, 710)
							),
							(String) PayRuntimeHelper.listGet(urls, 0)
					)
			);
		}

		// The task is built even when urls is empty, and the title it gets is null unless
		// ViewCallHelper.computeFlag() is positive.
		ChapterDownloadTask task = new ChapterDownloadTask(this, getDisplayTitle(this), urls);
		// The task runs on the dialog's executor, found through the dialog this owner holds.
		ReflectHelper.submit(getExecutor(getDialog(this)), task);
	}
}
