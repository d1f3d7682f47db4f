/*
 * Shows the entries of the directory passed in the "path" extra as a list, and hands a tapped
 * entry to another app to view as a PDF. onCreate sets the layout, picks the background from the
 * path, fills the list through ExplorerAdapter and then attaches the click handler.
 */
package org.zalnebex.transitions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

public class ExplorerActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.explorer);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		String path = getIntent().getExtras().getString("path");
		
		// Background 
		swapBG(path);
	
		final ListView listview = findViewById(R.id.content);
		// If path is not a readable directory, listFiles returns null and the loop throws; the
		// exception is only logged, and the list gets no adapter.
		try {
			File repertoire = new File(path);
			File[] fichiers = repertoire.listFiles();

			final ArrayList<String> list = new ArrayList<String>();
			for (File file : fichiers) {
				list.add(file.getName());
			}

			final ExplorerAdapter adapter = new ExplorerAdapter(this, R.layout.item, list);
			listview.setAdapter(adapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					// The list holds bare names, so the full path is rebuilt: for example
					// .../Fiches_activites plus "a.pdf" gives .../Fiches_activites/a.pdf.
					final File file = new File(path + File.separator + parent.getItemAtPosition(position));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "application/pdf");
					view.getContext().startActivity(intent);
				}
			});
		} catch (Exception e) {
			Log.e(ResourcesActivity.LOG_TAG, e.getMessage());
		}
	}
	
	 /**
	  * Runs after setContentView, which supplies the layout it looks up. Paths ending in the
	  * FICHES folder name get bg_fiches, and all others get bg_plusloin.
	  */
	 private void swapBG(String path) {
		 LinearLayout lay = this.findViewById(R.id.box_explorer);
		
	 	if(path.endsWith("Fiches_activites"))
	 		lay.setBackgroundResource(R.drawable.bg_fiches);
	 	else
	 		lay.setBackgroundResource(R.drawable.bg_plusloin);
	 }
}
