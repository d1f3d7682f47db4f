/*
 * Robolectric tests that follow each feature of the app from the main screen to the screens or
 * apps it starts. The helper click presses a button and takes the intent it started. openResources
 * and openExplorer then build the next activity from that exact intent. The resources screen
 * copies the bundled documents into the public Documents folder when it opens. Later checks
 * compare against those copies through copied. Tests that open the explorer therefore have to open
 * the resources screen first.
 */
package org.zalnebex.transitions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

/** Each feature of the app, started from MainActivity and followed through the layouts' onClick wiring. */
@RunWith(RobolectricTestRunner.class)
public class TransitionsTest {

	/**
	 * JUnit makes a new instance for each test method, so every test gets a freshly resumed
	 * MainActivity.
	 */
	private final MainActivity main = Robolectric.setupActivity(MainActivity.class);

	// Clicks a button and returns what it started.
	private static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns and gives null if nothing was
		// started, so each click's intent is read exactly once.
		return shadowOf(activity).getNextStartedActivity();
	}

	private ResourcesActivity openResources() {
		// Building from the started intent hands ResourcesActivity the same extras the app passed,
		// and setup runs it to resumed, which triggers the copy.
		return Robolectric.buildActivity(ResourcesActivity.class, click(main, R.id.btn_ressources)).setup().get();
	}

	private static ExplorerActivity openExplorer(ResourcesActivity resources, int button) {
		return Robolectric.buildActivity(ExplorerActivity.class, click(resources, button)).setup().get();
	}

	/**
	 * For example, "Fiches_activites/Fiche_1.pdf" maps to
	 * Documents/Transitions/Fiches_activites/Fiche_1.pdf in public external storage.
	 */
	private static File copied(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
				"Transitions/" + name);
	}

	private static void assertPdfViewer(File file, Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("application/pdf", intent.getType());
		// The data must be a file URI of the copy on storage, not of the asset.
		assertEquals(Uri.fromFile(file), intent.getData());
	}

	@Test
	public void mainScreenShowsItsThreeButtons() {
		// The buttons' parent is the screen root, whose background is checked.
		View screen = (View) main.findViewById(R.id.btn_ressources).getParent();
		// getCreatedFromResId tells which drawable resource the background was inflated from.
		assertEquals(R.drawable.background, shadowOf(screen.getBackground()).getCreatedFromResId());
		int[] ids = { R.id.btn_ressources, R.id.btn_panier, R.id.btn_habitat };
		String[] texts = { "Ressources", "Panier", "Habitat" };
		for (int i = 0; i < ids.length; i++) {
			Button button = main.findViewById(ids[i]);
			assertTrue(button.isShown());
			assertEquals(texts[i], button.getText().toString());
		}
	}

	@Test
	public void ressourcesOpensTheResourcesScreen() {
		assertEquals(ResourcesActivity.class.getName(), click(main, R.id.btn_ressources).getComponent().getClassName());
	}

	@Test
	public void panierAndHabitatStartTheirApps() {
		// Without the other apps installed, the buttons start nothing.
		assertNull(click(main, R.id.btn_panier));
		assertNull(click(main, R.id.btn_habitat));
		// Stand-ins for the two other apps: a package with a launcher activity each.
		ShadowPackageManager packageManager = shadowOf(main.getPackageManager());
		// Each app gets a launcher activity named after its package, so a started intent can be
		// matched by package name.
		for (String app : new String[] { MainActivity.PANIER, MainActivity.HOUSE }) {
			ComponentName launcher = new ComponentName(app, app + ".Launcher");
			packageManager.addActivityIfNotPresent(launcher);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			packageManager.addIntentFilterForActivity(launcher, filter);
		}
		assertEquals(MainActivity.PANIER, click(main, R.id.btn_panier).getComponent().getPackageName());
		assertEquals(MainActivity.HOUSE, click(main, R.id.btn_habitat).getComponent().getPackageName());
	}

	@Test
	public void resourcesScreenCopiesTheDocumentTree() throws Exception {
		ResourcesActivity resources = openResources();
		for (String name : new String[] { "Livret_pedagogique.pdf", "Fiches_activites/Fiche_1.pdf",
				"Fiches_activites/Fiche_2.pdf", "Pour_aller_plus_loin/Document_1.pdf" }) {
			// Each asset, including those in subfolders, must match its copy byte for byte.
			byte[] shipped = resources.getAssets().open("Transitions/" + name).readAllBytes();
			assertArrayEquals(name, shipped, Files.readAllBytes(copied(name).toPath()));
		}
	}

	@Test
	public void anExistingFileIsNotOverwritten() throws Exception {
		openResources();
		// A one-byte marker replaces the copy; if reopening the screen kept it, existing files are
		// skipped rather than recopied.
		Files.write(copied("Livret_pedagogique.pdf").toPath(), new byte[] { 1 });
		openResources();
		assertArrayEquals(new byte[] { 1 }, Files.readAllBytes(copied("Livret_pedagogique.pdf").toPath()));
	}

	@Test
	public void livretAsksForAPdfViewer() {
		assertPdfViewer(copied("Livret_pedagogique.pdf"), click(openResources(), R.id.btn_livret));
	}

	@Test
	public void fichesAndPlusLoinOpenTheirFolders() {
		ResourcesActivity resources = openResources();
		Intent fiches = click(resources, R.id.btn_fiches);
		Intent plusLoin = click(resources, R.id.btn_plusloin);
		assertEquals(ExplorerActivity.class.getName(), fiches.getComponent().getClassName());
		assertEquals(ExplorerActivity.class.getName(), plusLoin.getComponent().getClassName());
		// The path extra carries the absolute path of the copied folder that the explorer should
		// list.
		assertEquals(copied("Fiches_activites").getPath(), fiches.getStringExtra("path"));
		assertEquals(copied("Pour_aller_plus_loin").getPath(), plusLoin.getStringExtra("path"));
	}

	@Test
	public void explorerListsTheFolderAndOpensTheTappedFile() {
		ExplorerActivity explorer = openExplorer(openResources(), R.id.btn_fiches);
		ListView list = explorer.findViewById(R.id.content);
		// A set is used because the order in which the folder's files are listed is not fixed.
		Set<String> rows = new HashSet<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(((TextView) list.getChildAt(i).findViewById(R.id.item)).getText().toString());
		}
		assertEquals(new HashSet<String>(Arrays.asList("Fiche_1.pdf", "Fiche_2.pdf")), rows);
		// The expected file is built from the adapter's item at the clicked position, so the check
		// holds whatever the row order is.
		shadowOf(list).performItemClick(1);
		assertPdfViewer(copied("Fiches_activites/" + list.getItemAtPosition(1)),
				shadowOf(explorer).getNextStartedActivity());
	}

	@Test
	public void explorerBackgroundFollowsTheFolder() {
		ResourcesActivity resources = openResources();
		// Both explorers are opened from one resources screen, and each click yields its own
		// intent.
		assertEquals(R.drawable.bg_fiches, backgroundOf(openExplorer(resources, R.id.btn_fiches)));
		assertEquals(R.drawable.bg_plusloin, backgroundOf(openExplorer(resources, R.id.btn_plusloin)));
	}

	private static int backgroundOf(ExplorerActivity explorer) {
		return shadowOf(explorer.findViewById(R.id.box_explorer).getBackground()).getCreatedFromResId();
	}

	@Test
	public void aMissingFolderIsLoggedAndLeavesTheListEmpty() {
		ResourcesActivity resources = openResources();
		File folder = copied("Pour_aller_plus_loin");
		// The files go first because File.delete fails on a non-empty directory.
		for (File file : folder.listFiles()) {
			file.delete();
		}
		folder.delete();
		// Clearing the log means only messages from opening the explorer are counted.
		ShadowLog.clear();
		ExplorerActivity explorer = openExplorer(resources, R.id.btn_plusloin);
		// A null adapter shows that no list was set for the missing folder.
		assertNull(((ListView) explorer.findViewById(R.id.content)).getAdapter());
		// The message is expected under ResourcesActivity's tag, even though the explorer logs it.
		assertFalse(ShadowLog.getLogsForTag(ResourcesActivity.LOG_TAG).isEmpty());
	}
}
