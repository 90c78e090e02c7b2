/*
 * A single Robolectric test backs up the database to a file, deletes an entry, and restores it by
 * choosing the file from a list dialog. It then checks that a chosen backup which can't be copied
 * leaves the data alone. The app reads fixed device paths, so the host's folders are prepared
 * first.
 */
package com.fennonor.Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TableLayout;

import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

	@Test
	public void backupThenRestoreBringsADeletedEntryBack() throws Exception {
		MainAction menu = Steps.signUp("1111");
		// The host's part: the device's database folder and sdcard, as the app names them.
		Path link = Paths.get("/data/data/com.fennonor.Accounting/databases");
		Files.createDirectories(link.getParent());
		// Removes a link left by an earlier run, since creating a symbolic link fails when the
		// path already exists.
		Files.deleteIfExists(link);
		// The fixed database path now points at the folder Robolectric gives this test's database.
		Files.createSymbolicLink(link, menu.getDatabasePath("Accounting.db").getParentFile().toPath());
		new File("/sdcard").mkdir();
		// Deleting an older backup first makes the isFile check below prove that this run wrote
		// it.
		new File("/sdcard/Accounting/Account.acc").delete();

		DBUtility db = new DBUtility(menu);
		db.openConnection();
		new DBFunction(db).doInsertData("food", "Lunch", "1", "80", "", "2026", "03", "04");
		db.closeConnection();
		Steps.press(menu, R.id.backuping);
		Activity screen = Steps.next(menu);
		Steps.click(screen, R.id.backup);
		assertEquals(screen.getString(R.string.backupdone), ShadowToast.getTextOfLatestToast());
		assertTrue(new File("/sdcard/Accounting/Account.acc").isFile());

		db.openConnection();
		// Deletes entry 1, the only one stored, so the restore has something to bring back.
		new DBFunction(db).doDeleteData("1");
		db.closeConnection();
		Steps.click(screen, R.id.restore);
		CharSequence[] files = Shadows.shadowOf(Steps.dialog()).getItems();
		// Items are chosen by name, since the test does not fix the list's order.
		Steps.choose(Arrays.asList(files).indexOf("Account.acc"));
		assertEquals(screen.getString(R.string.restoredone), ShadowToast.getTextOfLatestToast());

		Activity list = Robolectric.buildActivity(Auditing_Detail.class,
				new Intent().putExtra("kind", "food").putExtra("date", "2026/03")).setup().get();
		// The table shows the header row plus the restored entry.
		assertEquals(2, ((TableLayout) list.findViewById(R.id.auditingDetailTable1)).getChildCount());

		// A chosen backup that can't be copied leaves the data as it was, and says so.
		new File("/sdcard/Accounting/Broken.acc").mkdir();
		Steps.click(screen, R.id.restore);
		files = Shadows.shadowOf(Steps.dialog()).getItems();
		Steps.choose(Arrays.asList(files).indexOf("Broken.acc"));
		assertEquals(screen.getString(R.string.restorefailed), ShadowToast.getTextOfLatestToast());
		new File("/sdcard/Accounting/Broken.acc").delete();
		assertEquals(List.of("Lunch"), AccountingTest.rows(screen, "SELECT NAME FROM DATA"));
	}
}
