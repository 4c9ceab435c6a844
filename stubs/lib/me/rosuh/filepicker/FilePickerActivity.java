// Stand-in for AndroidFilePicker (me.rosuh.filepicker), written for this project; not the original
// library. Only the members the app calls.
package me.rosuh.filepicker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import me.rosuh.filepicker.config.FilePickerManager;
import me.rosuh.filepicker.filetype.FileType;

/**
 * Lists the files of the registered types found under the app's external files dir and the
 * external storage (hidden folders skipped, depth and count bounded). Tapping a row stores its
 * path for FilePickerManager.obtainData and finishes with RESULT_OK. The UI is built in code.
 * Must be declared in the app manifest.
 */
public class FilePickerActivity extends Activity {

    public static final String EXTRA_THEME = "me.rosuh.filepicker.THEME";
    public static final String EXTRA_FILE_TYPES = "me.rosuh.filepicker.FILE_TYPES";

    private static final int MAX_DEPTH = 6;
    private static final int MAX_FILES = 500;

    private final List<FileType> mTypes = new ArrayList<>();
    private final List<File> mFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) setTheme(theme);
        super.onCreate(savedInstanceState);
        ArrayList<String> typeNames = getIntent().getStringArrayListExtra(EXTRA_FILE_TYPES);
        if (typeNames != null) {
            for (String name : typeNames) {
                try {
                    mTypes.add((FileType) Class.forName(name).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("file type " + name, e);
                }
            }
        }
        Set<String> seen = new LinkedHashSet<>();
        // Unlike the library's picker, where the user browses folder by folder, this stub shows
        // one flat list sorted by name. It is gathered from two roots, skips hidden entries, goes
        // at most six folders deep and stops at 500 files.
        scan(getExternalFilesDir(null), 0, seen);
        scan(Environment.getExternalStorageDirectory(), 0, seen);
        Collections.sort(mFiles, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));

        List<String> labels = new ArrayList<>();
        for (File f : mFiles) labels.add(f.getName() + "\n" + f.getParent());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        TextView title = new TextView(this);
        title.setPadding(pad, pad, pad, pad);
        title.setTextSize(18);
        title.setText(mFiles.isEmpty() ? "没有找到文件" : "选择文件");
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilePickerManager.savePicked(Collections.singletonList(mFiles.get(position).getAbsolutePath()));
                setResult(RESULT_OK);
                finish();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(title);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private void scan(File dir, int depth, Set<String> seen) {
        if (dir == null || depth > MAX_DEPTH || mFiles.size() >= MAX_FILES) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                scan(f, depth + 1, seen);
            } else if (accepts(f.getName()) && seen.add(canonical(f)) && mFiles.size() < MAX_FILES) {
                mFiles.add(f);
            }
        }
    }

    private boolean accepts(String name) {
        if (mTypes.isEmpty()) return true;
        for (FileType t : mTypes) {
            if (t.verify(name)) return true;
        }
        return false;
    }

    private static String canonical(File f) {
        try {
            return f.getCanonicalPath();
        } catch (IOException e) {
            return f.getAbsolutePath();
        }
    }
}
