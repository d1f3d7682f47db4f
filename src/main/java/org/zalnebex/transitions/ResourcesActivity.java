/*
 * Unpacks the PDFs bundled in the app's assets under "Transitions" into the public Documents
 * directory when the screen is created, then offers buttons that use that copy. One button opens
 * the booklet PDF in an external viewer. Two others start ExplorerActivity on a subfolder and pass
 * its absolute path in the "path" extra. The copy in installFiles runs in onCreate, before any
 * button can look for its files.
 */
package org.zalnebex.transitions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ResourcesActivity extends Activity {

	public static final String PDF_ROOT = "Transitions";

	/**
	 * ExplorerActivity.swapBG compares the end of the path with this same folder name.
	 */
	public static final String FICHES = "Fiches_activites";

	public static final String PLUS_LOIN = "Pour_aller_plus_loin";

	public static final String LOG_TAG = "TRSN";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.resources);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		installFiles(PDF_ROOT);
	}

	public void openLivret(View view) {
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
				+ File.separator + PDF_ROOT + File.separator + "Livret_pedagogique.pdf");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		startActivity(intent);
	}

	public void openFiches(View view) {
		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator
				+ PDF_ROOT + File.separator + FICHES;

		Intent intent = new Intent(this, ExplorerActivity.class);
		// This key is the one ExplorerActivity.onCreate reads.
		intent.putExtra("path", path);
		startActivity(intent);
	}

	public void openPlusLoin(View view) {
		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS) + File.separator
				+ PDF_ROOT + File.separator + PLUS_LOIN;
		Intent intent = new Intent(this, ExplorerActivity.class);
		intent.putExtra("path", path);
		startActivity(intent);
	}

	// Copies the asset tree under path to the public documents directory, skipping what already exists
	private void installFiles(String path) {
		try { 
			String[] fichiers = getAssets().list(path);
			String destination = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)
					+ File.separator + path;

			File dossier = new File(destination);
			// An existing entry is skipped with its whole subtree, so assets added or changed
			// after a first install are not copied.
			if (!dossier.exists()) {
				// An asset file lists as empty. Only names ending in .pdf are copied as files, and
				// any other empty listing becomes a directory. For example, "Transitions" lists
				// its children and gets mkdirs, and a child such as
				// "Transitions/Livret_pedagogique.pdf" recurses into this copy branch.
				if (fichiers.length == 0 && path.endsWith(".pdf")) {			
					int byteread; 
					try (InputStream inStream = getAssets().open(path);
							OutputStream fs = new FileOutputStream(destination)) {
						// The last read may fill fewer than 1024 bytes, so only byteread bytes are
						// written.
						byte[] buffer = new byte[1024]; 
						while( (byteread = inStream.read(buffer)) != -1) fs.write(buffer, 0, byteread); 
					} catch (Exception e) {
						// A partial copy is removed, so that the next creation copies the file again.
						dossier.delete();
						throw e;
					}
				} else {
					// A failed mkdirs is only logged. The recursion still runs, and each child's
					// failure is logged on its own.
					if (!dossier.mkdirs()) {
						Log.e(LOG_TAG, "Impossible de créer le répertoire: " + destination);
					}
					for (String item : fichiers) {
						installFiles(path + File.separator + item);
					}
				}
			}																			
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}
		
	}
}
