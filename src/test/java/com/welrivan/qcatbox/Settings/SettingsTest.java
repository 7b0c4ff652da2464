/*
 * Drives the settings activity under Robolectric. open() builds the activity and flattens its
 * whole view tree into views, and the helpers pick rows out of that list by position, so every
 * test sees the layout as it was right after creation. The tests click the third row to open its
 * edit dialog, then confirm or cancel values. They check both the file in the app's data directory
 * and what SettingsActivity.configValue reads back. Other tests check the intent the first row
 * starts and that clicking the first TextView finishes the activity.
 */
package com.welrivan.qcatbox.Settings;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrivan.qcatbox.Settings.UI.CatEditDialog;
import com.welrivan.qcatbox.Settings.UI.CatListButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen as the book tool runs it: its rows, the edit dialog and the JSON config it writes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private SettingsActivity activity;
    /**
     * Filled once per test in open(), in depth-first pre-order, so rows appear in their layout
     * order; views shown later, such as dialogs, are never in it.
     */
    private final List<View> views = new ArrayList<>();

    /**
     * Adds the view before recursing into its children, so a parent always comes before its
     * descendants.
     */
    private void collect(View view) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Filters the flattened views down to CatListButton rows and returns the zero-based index one;
     * an index past the last row makes List.get throw IndexOutOfBoundsException.
     */
    private CatListButton row(int index) {
        List<CatListButton> rows = new ArrayList<>();
        for (View view : views) {
            if (view instanceof CatListButton) {
                rows.add((CatListButton) view);
            }
        }
        return rows.get(index);
    }

    /**
     * Clicks the row at index 2 and takes the latest dialog Robolectric recorded as shown; the
     * cast fails if that click shows any dialog other than a CatEditDialog.
     */
    private CatEditDialog openRowThree() {
        row(2).performClick();
        return (CatEditDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Lists only plain files directly in the app's data directory, so directories there are
     * neither counted nor read.
     */
    private File[] dataFiles() {
        return new File(activity.getApplicationInfo().dataDir).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isFile();
            }
        });
    }

    @Before
    public void open() {
        // setup() runs the activity through create, start and resume, so its views exist before
        // they are collected.
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        collect(activity.getWindow().getDecorView());
    }

    @Test
    public void rowThreeConfirmSavesTheValueAndTheToolReadsItBack() {
        // Before anything is saved, the data directory already holds exactly one file and
        // configValue reads an empty string.
        assertEquals(1, dataFiles().length);
        assertEquals("", SettingsActivity.configValue(activity));
        CatEditDialog dialog = openRowThree();
        assertTrue(dialog.isShowing());
        assertFalse(TextUtils.isEmpty(CatEditDialog.getTitleView(dialog).getText()));
        assertFalse(TextUtils.isEmpty(CatEditDialog.getEditText(dialog).getHint()));
        assertFalse(TextUtils.isEmpty(CatEditDialog.getConfirmBtn(dialog).getText()));
        // Confirming a value must close the dialog and store it, and reopening the row must show
        // the saved value, so the dialog is filled from the stored config.
        CatEditDialog.getEditText(dialog).setText("/sdcard/Books");
        CatEditDialog.getConfirmBtn(dialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("/sdcard/Books", SettingsActivity.configValue(activity));
        assertEquals("/sdcard/Books", CatEditDialog.getEditText(openRowThree()).getText().toString());
    }

    @Test
    public void emptyValueAndCancelLeaveTheFileAsItWas() throws Exception {
        CatEditDialog dialog = openRowThree();
        CatEditDialog.getEditText(dialog).setText("first");
        CatEditDialog.getConfirmBtn(dialog).performClick();
        // Snapshots the file after a known save, so the later steps can be checked against it byte
        // for byte.
        byte[] saved = Files.readAllBytes(dataFiles()[0].toPath());

        dialog = openRowThree();
        CatEditDialog.getEditText(dialog).setText("second");
        // Cancel must close the dialog without writing, and confirming an empty text must also
        // leave the file untouched, so the stored value stays "first".
        CatEditDialog.getCancelBtn(dialog).performClick();
        assertFalse(dialog.isShowing());
        dialog = openRowThree();
        CatEditDialog.getEditText(dialog).setText("");
        CatEditDialog.getConfirmBtn(dialog).performClick();
        assertArrayEquals(saved, Files.readAllBytes(dataFiles()[0].toPath()));
        assertEquals("first", SettingsActivity.configValue(activity));
    }

    @Test
    public void rowOneStartsItsIntent() {
        row(0).performClick();
        // getNextStartedActivity returns the intent recorded by the click without starting
        // anything; only a non-empty action and a URI with a scheme are required.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertFalse(TextUtils.isEmpty(started.getAction()));
        assertNotNull(started.getData().getScheme());
    }

    @Test
    public void backFinishesTheScreen() {
        // Clicks the first TextView in tree order, which the test treats as the back control, and
        // expects the activity to be finishing.
        for (View view : views) {
            if (view instanceof TextView) {
                view.performClick();
                break;
            }
        }
        assertTrue(activity.isFinishing());
    }
}
