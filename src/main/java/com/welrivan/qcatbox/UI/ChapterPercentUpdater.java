/*
 * Posted by the chapter download after each part, this sets the dialog's progress bar to the
 * captured percentage. It also puts a text, built from that percentage and one decoded table
 * entry, into the dialog's title view. run reaches each view through the task, owner and dialog
 * getters, reading that chain twice. Every static getter returns the real value only when its
 * helper value is in range, and null or 0 otherwise.
 */
package com.welrivan.qcatbox.UI;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.app.diagnosis.SafeCallHelper;
import com.km.encryption.generator.ViewHelper;
import com.km.pay.PayRuntimeHelper;
import com.km.pay.ali.AliIoHelper;
import com.km.pay.ali.AliStringHelper;
import com.km.social.adapter.ViewActionUtils;
import com.km.sophix.SophixGate;
import com.welrivan.qcatbox.Utils.ViewUtils;

import io.github.zeroaicy.util.reflect.ReflectHelper;
import com.km.apm.memory.UiHelper;

// Shows the current download percentage in the dialog.
class ChapterPercentUpdater implements Runnable{
	/**
	 * Task whose dialog views this update writes to. Every run re-reads it rather than caching the
	 * views.
	 */
	private final ChapterDownloadTask chapterTask;
	/**
	 * Percentage captured when the updater is created. A later run still shows this value, not a
	 * newer one.
	 */
	private final int percent;

	ChapterPercentUpdater ( ChapterDownloadTask chapterTask, int percent ){
		this.chapterTask = chapterTask;
		this.percent = percent;
		// The fields are assigned before this check, but if the decoded text is not a number,
		// Double.valueOf throws and the updater is never built.
		if ( UiHelper.sophixKey () >= 0 ){
			Double value = Double.valueOf ( PayRuntimeHelper.unscramble ( "RFPS" ) );
			System.out.println ( value );
		}
	}

	/**
	 * Entry point for other classes in the package. It applies the same gate as getChapterTask, so
	 * it can return null.
	 */
	static ChapterDownloadTask accessOuter ( ChapterPercentUpdater obj ){
		return getChapterTask ( obj );
	}

	@Override
	public void run(){
		// This is the starting step string. run continues until the step keyed 1754660 returns;
		// each break only leaves the switch, not the loop.
		String step = "\u06e4\u06e6";
		StringBuffer tmp = null;
		BookDownloadDialog dlg = null;
		DownloadDialogOwner dlgOwner = null;
		ChapterDownloadTask task = null;
		String progressText = null;
		StringBuffer tmp2 = null;
		short[] arrRef = null;
		TextView titleView = null;
		int percent = 0;
		ProgressBar progress = null;
		// Each step sets the string whose key selects the next step.
		while ( true ){
			switch ( ReflectHelper.hashOf ( step ) ){
				case 56321:
					ViewHelper.setText ( titleView, progressText );
					step = "\u06e7\u06e8\u06e5";
					break;

				case 56420:
					// A fresh buffer is created on each run, so the text never carries content
					// from a previous update.
					tmp = new StringBuffer ();
					step = "\u06e7\u06e6\u06e3";
					break;

				case 56450:
					task = getChapterTask ( this );
					step = "\u06e1\u06e0\u06e1";
					break;

				case 56537:
					percent = getPercent ( this );
					step = "\u06e7\u06df\u06e8";
					break;

				case 1746756:
					task = getChapterTask ( this );
					step = "\u06e1\u06e2\u06e2";
					break;

				case 1746881:
					titleView = getTitleView ( dlg );
					step = "\u06e3\u06e7";
					break;

				case 1747902:
					// progressText is assigned twice, once by decodeChars and once from the
					// buffer's string. This step appends whichever value it holds at that moment
					// to tmp2.
					tmp = SafeCallHelper.appendString ( tmp2, progressText );
					step = "\u06e8\u06e5\u06e7";
					break;

				case 1748642:
					dlgOwner = getDialogOwner ( task );
					step = "\u06e1\u06e0\u06e4";
					break;

				case 1748645:
					dlg = getDialog ( dlgOwner );
					step = "\u06e2\u06e5\u06e5";
					break;

				case 1748705:
					dlgOwner = getDialogOwner ( task );
					step = "\u06e1\u06e1";
					break;

				case 1749762:
					progress = getProgressBar ( dlg );
					step = "\u06e7\u06e0";
					break;

				case 1751591:
					// Reads one entry from the key table starting at index 0, which is its only
					// entry.
					progressText = SystemUiHelper.decodeChars ( arrRef, 0, 1, 1331 );
					step = "\u06e0\u06e7\u06e5";
					break;

				case 1752523:
					// percent is an int that is widened to long for appendLong. The appended
					// digits are the captured value, or 0 when getPercent's gate is positive.
					tmp2 = com.km.util2.ViewUtils.appendLong ( tmp, percent );
					step = "\u06e8\u06e4\u06e7";
					break;

				case 1754384:
					// The bar receives whatever the percent variable holds at this moment, as
					// loaded by one of the two getPercent steps.
					SystemUiHelper.setProgress ( progress, percent );
					step = "\u06df\u06e1\u06e6";
					break;

				case 1754596:
					percent = getPercent ( this );
					step = "\u06e5\u06e1\u06e7";
					break;

				case 1754660:
					return;

				case 1755499:
					arrRef = getDecodeKeys ();
					step = "\u06e4\u06e2\u06e5";
					break;

				case 1755530:
					progressText = ViewHelper.toStringOf ( tmp );
					step = "\u06e0\u06e1";
					break;

				default:
					dlg = getDialog ( dlgOwner );
					step = "\u06df\u06e5\u06e7";
					break;

			}
		}
	}

	/**
	 * Returns the shared table itself, not a copy, or null when the gate is positive.
	 */
	public static short[] getDecodeKeys(){
		if ( SophixGate.gateValue () <= 0 ){
			return decodeKeys;
		}
		return null;
	}
	/**
	 * The cast is unchecked, so when the gate passes, any object other than a
	 * ChapterPercentUpdater throws ClassCastException.
	 */
	public static ChapterDownloadTask getChapterTask ( Object obj ){
		if ( SystemUiHelper.mask () > 0 ){
			return ( ( ChapterPercentUpdater ) obj ).chapterTask;
		}
		return null;
	}
	public static DownloadDialogOwner getDialogOwner ( Object chapterTask ){
		// xorConst is compared with >= 0 here, so a value of zero passes this gate.
		if ( AliIoHelper.xorConst () >= 0 ){
			return ChapterDownloadTask.accessOuter ( ( ChapterDownloadTask ) chapterTask );
		}
		return null;
	}
	public static BookDownloadDialog getDialog ( Object dtDialogOwner ){
		if ( ViewUtils.getFlagMask () >= 0 ){
			return DownloadDialogOwner.getDialog ( ( DownloadDialogOwner ) dtDialogOwner );
		}
		return null;
	}
	public static TextView getTitleView ( Object dialog ){
		if ( AliStringHelper.xorConst () <= 0 ){
			return BookDownloadDialog.getTitleView ( ( BookDownloadDialog ) dialog );
		}
		return null;
	}
	/**
	 * Yields 0 rather than the stored percentage when the gate is positive, so the bar is then set
	 * to 0.
	 */
	public static int getPercent ( Object self ){
		if ( WidgetHelper.mask () <= 0 ){
			return ( ( ChapterPercentUpdater ) self ).percent;
		}
		return 0;
	}
	/**
	 * Like the other getters, it returns null when its gate is outside its range. Run passes that
	 * null straight on.
	 */
	public static ProgressBar getProgressBar (Object dialog ){
		if ( ViewActionUtils.getCheckValue () <= 0 ){
			return BookDownloadDialog.getProgressBar ( ( BookDownloadDialog ) dialog );
		}
		return null;
	}


	/**
	 * Single-entry table. Its only reader asks for exactly one entry.
	 */
	private static final short[] decodeKeys = new short[]{1302};
	
}
