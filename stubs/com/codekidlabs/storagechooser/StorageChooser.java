// Stands in for storage-chooser (com.github.codekidX:storage-chooser, served by no registry): a file picker dialog that
// browses the device storage from its root, shows folders and the files whose extension passes the filter, reports
// a tapped file to OnSelectListener, and files ticked by long press to OnMultipleSelectListener on "完成".
package com.codekidlabs.storagechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class StorageChooser {
    public static final String DIRECTORY_CHOOSER = "dir";
    public static final String FILE_PICKER = "file";

    public enum FileType {
        VIDEO, AUDIO, DOCS, IMAGES, ARCHIVE
    }

    public interface OnSelectListener {
        void onSelect(String path);
    }

    public interface OnMultipleSelectListener {
        void onDone(ArrayList<String> selectedFilePaths);
    }

    public static class Theme {
        private final Context context;
        private int[] scheme;

        public Theme(Context context) {
            this.context = context;
        }

        public void setScheme(int[] scheme) {
            this.scheme = scheme;
        }

        /**
         * Only the first colour of the scheme is used, for the title bar; the library's scheme
         * array colours several parts of its dialog.
         */
        int headerColor() {
            return scheme != null && scheme.length > 0 ? scheme[0] : 0xff303f9f;
        }
    }

    public static class Builder {
        private final StorageChooser chooser = new StorageChooser();

        public Builder withActivity(Activity activity) {
            chooser.activity = activity;
            return this;
        }

        /**
         * The manager is stored but never read: show() builds a plain AlertDialog, whereas the
         * library shows its chooser as a dialog fragment through this manager.
         */
        public Builder withFragmentManager(FragmentManager fragmentManager) {
            chooser.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setType(String type) {
            chooser.type = type;
            return this;
        }

        /**
         * Stored but never read, so browsing into folders is always allowed here; the library uses
         * this flag to decide whether the user may browse inside a storage.
         */
        public Builder allowCustomPath(boolean allow) {
            chooser.allowCustomPath = allow;
            return this;
        }

        public Builder setTheme(Theme theme) {
            chooser.theme = theme;
            return this;
        }

        public Builder filter(FileType fileType) {
            chooser.fileType = fileType;
            return this;
        }

        public Builder customFilter(List<String> extensions) {
            chooser.customFilter = extensions;
            return this;
        }

        public StorageChooser build() {
            return chooser;
        }
    }

    private Activity activity;
    private FragmentManager fragmentManager;
    private String type = FILE_PICKER;
    private boolean allowCustomPath;
    private Theme theme;
    private FileType fileType;
    private List<String> customFilter;
    private OnSelectListener onSelectListener;
    private OnMultipleSelectListener onMultipleSelectListener;

    private File current;
    private final ArrayList<String> ticked = new ArrayList<>();
    private final List<File> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView header;

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnMultipleSelectListener(OnMultipleSelectListener listener) {
        onMultipleSelectListener = listener;
    }

    public void show() {
        if (activity == null) return;
        File root = Environment.getExternalStorageDirectory();
        // Opens straight in the external storage root, or the app's files folder, without the list
        // of storages the library shows first.
        current = root != null && root.isDirectory() ? root : activity.getFilesDir();
        ticked.clear();
        header = new TextView(activity);
        header.setTextColor(Color.WHITE);
        header.setBackgroundColor(theme != null ? theme.headerColor() : 0xff303f9f);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        ListView list = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCustomTitle(header)
                .setView(list)
                .setNegativeButton("取消", null)
                .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (!ticked.isEmpty() && onMultipleSelectListener != null) {
                            onMultipleSelectListener.onDone(new ArrayList<>(ticked));
                        }
                    }
                })
                .create();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = rows.get(position);
                if (file.isDirectory()) {
                    current = file;
                    refresh();
                } else {
                    dialog.dismiss();
                    if (onSelectListener != null) onSelectListener.onSelect(file.getAbsolutePath());
                }
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                File file = rows.get(position);
                if (file.isDirectory()) return false;
                String path = file.getAbsolutePath();
                if (!ticked.remove(path)) ticked.add(path);
                refresh();
                return true;
            }
        });
        refresh();
        dialog.show();
    }

    private void refresh() {
        rows.clear();
        List<String> labels = new ArrayList<>();
        File parent = current.getParentFile();
        if (parent != null && parent.canRead()) {
            rows.add(parent);
            labels.add("..");
        }
        File[] children = current.listFiles();
        if (children != null) {
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) return a.isDirectory() ? -1 : 1;
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File child : children) {
                if (child.isHidden()) continue;
                if (child.isDirectory()) {
                    rows.add(child);
                    labels.add(child.getName() + "/");
                } else if (FILE_PICKER.equals(type) && accepts(child.getName())) {
                    rows.add(child);
                    labels.add((ticked.contains(child.getAbsolutePath()) ? "✓ " : "") + child.getName());
                }
            }
        }
        header.setText(current.getAbsolutePath() + (ticked.isEmpty() ? "" : "  (" + ticked.size() + ")"));
        adapter.clear();
        adapter.addAll(labels);
        adapter.notifyDataSetChanged();
    }

    private boolean accepts(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        if (customFilter != null && !customFilter.isEmpty()) return customFilter.contains(ext);
        if (fileType == null) return true;
        switch (fileType) {
            case VIDEO:
                return Arrays.asList("mp4", "3gp", "mkv", "avi", "mov").contains(ext);
            case AUDIO:
                return Arrays.asList("mp3", "wav", "aac", "ogg", "m4a", "flac").contains(ext);
            case IMAGES:
                return Arrays.asList("png", "jpg", "jpeg", "gif", "bmp", "webp").contains(ext);
            case DOCS:
                return Arrays.asList("pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt").contains(ext);
            case ARCHIVE:
            default:
                return Arrays.asList("zip", "rar", "7z", "tar", "gz").contains(ext);
        }
    }
}
