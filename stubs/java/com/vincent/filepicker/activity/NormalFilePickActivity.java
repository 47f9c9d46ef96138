// Stand-in for MultiTypeFilePicker's NormalFilePickActivity (com.vincent.filepicker.activity): lists the
// files on external storage whose suffix is one of the extra SUFFIX (a few folders deep); the file
// tapped comes back as a one-item "ResultPickFILE" list of NormalFile.
package com.vincent.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vincent.filepicker.filter.entity.NormalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NormalFilePickActivity extends Activity {
    public static final String SUFFIX = "Suffix";
    public static final String RESULT_PICK_FILE = "ResultPickFILE";
    private static final int MAX_DEPTH = 4;

    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] suffixes = getIntent().getStringArrayExtra(SUFFIX);
        collect(Environment.getExternalStorageDirectory(), suffixes, 0);
        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap returns that one file and closes the picker at once; the library's picker
                // lets files be ticked, up to a maximum count, and returns them together.
                File f = files.get(position);
                NormalFile picked = new NormalFile();
                picked.setName(f.getName());
                picked.setPath(f.getAbsolutePath());
                picked.setSize(f.length());
                ArrayList<NormalFile> result = new ArrayList<>();
                result.add(picked);
                setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESULT_PICK_FILE, result));
                finish();
            }
        });
        setContentView(list);
    }

    private void collect(File dir, String[] suffixes, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) {
                if (depth < MAX_DEPTH && !f.isHidden()) collect(f, suffixes, depth + 1);
            } else if (matches(f.getName(), suffixes)) {
                files.add(f);
            }
        }
    }

    private static boolean matches(String name, String[] suffixes) {
        if (suffixes == null || suffixes.length == 0) return true;
        String lower = name.toLowerCase(Locale.US);
        for (String s : suffixes) {
            if (lower.endsWith("." + s.toLowerCase(Locale.US))) return true;
        }
        return false;
    }
}
