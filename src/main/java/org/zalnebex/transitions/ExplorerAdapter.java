/*
 * Binds a list of file-name strings to list rows, using the layout given by the caller.
 */
package org.zalnebex.transitions;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class ExplorerAdapter extends ArrayAdapter<String> {

	// Shows each file name in the TextView "item" of the given row layout.
	public ExplorerAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, R.id.item, objects);
	}
}
