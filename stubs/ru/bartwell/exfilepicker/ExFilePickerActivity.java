/*
 * Stand-in for the ExFilePicker 1.x library's picker, which no registry serves: it lists the files
 * under external storage whose extension is in the "FilterListed" extra, and a tap returns the
 * picked file with RESULT_OK, in an ExFilePickerParcelObject under that class's canonical name.
 */
package ru.bartwell.exfilepicker;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ExFilePickerActivity extends ListActivity {
	private final List<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] filter = getIntent().getStringArrayExtra("FilterListed");
		collect(Environment.getExternalStorageDirectory(), filter == null ? null : Arrays.asList(filter));
		Collections.sort(files);
		List<String> shown = new ArrayList<String>();
		for (File file : files) {
			shown.add(file.getPath());
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, shown));
	}

	private void collect(File dir, List<String> extensions) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			String name = child.getName();
			String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
			if (child.isDirectory()) {
				collect(child, extensions);
			} else if (extensions == null || extensions.contains(extension)) {
				files.add(child);
			}
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = files.get(position);
		Intent data = new Intent();
		data.putExtra(ExFilePickerParcelObject.class.getCanonicalName(), new ExFilePickerParcelObject(
				file.getParent(), Collections.singletonList(file.getName())));
		setResult(RESULT_OK, data);
		finish();
	}
}
