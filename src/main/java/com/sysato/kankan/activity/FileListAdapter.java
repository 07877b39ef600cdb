/*
 * Backs the explorer's folder list with an array of File objects supplied through setDirectory.
 * Each row is inflated once, with a FileRowViewHolder stored in its tag so recycled rows skip
 * findViewById. For a non-root listing, the caller's array is expected to hold the parent entry at
 * index 0, which is drawn as "..".
 */
package com.sysato.kankan.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysato.kankan.R;

import java.io.File;

/**
 *
 * @Description: 文件夹列表适配器
 */
class FileListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    File currentDir;
    private boolean isRoot;
    private File[] files = null;

    final FileExplorerActivity activity;

    public FileListAdapter(FileExplorerActivity host,
                           Context context) {
        this.activity = host;
        this.context = context;
        inflater = LayoutInflater.from(context);
        currentDir = null;
        files = null;
        isRoot = true;
    }

    /**
     * Replaces directory, entries and root flag together and notifies the list. A null files array
     * makes getCount report 0.
     */
    public void setDirectory( File dir,
                    File[] files,
                    boolean isRoot) {
      this.currentDir = dir;
      this.files = files;
      this.isRoot = isRoot;
      this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return (null == files) ? 0 : files.length;
    }


    @Override
    public Object getItem(int position) {
        // No bounds check here: callers must pass a position below getCount, which also means
        // files is non-null.
        return files[position];
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {

        View row = null;
        FileRowViewHolder holder;

        if (null == convertView) {
            row = inflater.inflate(R.layout.file_explorer_row, null);
            holder = new FileRowViewHolder(this);
            holder.nameView =
                (TextView)row.findViewById(R.id.textview_rowtext);
            holder.iconView =
                (ImageView)row.findViewById(R.id.imageview_rowicon);
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (FileRowViewHolder)row.getTag();
        }

        File file = (File)getItem(position);
        // Position 0 of a non-root listing is labelled ".." whatever File sits there; otherwise a
        // directory shows its own name.
        if ((0 == position) && ( false == isRoot) ) {
            holder.nameView.setText( ".." );
        } else if ( file.isDirectory() ) {
            String fileName = file.getName();
            holder.nameView.setText( fileName );
        }
        // Every row gets the folder icon, whatever the entry type.
        holder.iconView.setImageDrawable(context.getResources().
                                         getDrawable(R.drawable.ic_folder));
        return row;
    }

}
