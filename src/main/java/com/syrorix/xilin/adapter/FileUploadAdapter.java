/*
 * Shows a list of files picked for upload in a RecyclerView, one row per DownloadFileResponse.
 * Each row is either an add-file placeholder or a file row. File rows show a type icon, the name
 * taken from the local path, and an indicator for the upload state. bindFileViewHolder resets
 * every state-dependent view before applying the current state, so recycled holders don't carry
 * over a previous row's look. Three OnItemClickListener callbacks receive taps on the row or add
 * button, the delete icon and the status icon, along with the row position.
 */
package com.syrorix.xilin.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.DownloadFileResponse;
import com.syrorix.xilin.bean.UploadState;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;

import java.util.List;

public class FileUploadAdapter extends RecyclerView.Adapter {
    /**
     * The list may be null, and getItemCount then reports 0. setFiles only swaps the reference and
     * makes no notify call here, so the screen changes only when rows are rebound.
     */
    List<DownloadFileResponse> files = null;
    /**
     * Each listener gets the tapped view and the position the row was bound at. For a file row,
     * itemClickListener fires on the whole row; for the placeholder, it fires on the add button.
     */
    OnItemClickListener itemClickListener;
    OnItemClickListener deleteClickListener;
    OnItemClickListener uploadClickListener;

    public void setFiles(List<DownloadFileResponse> files) {
        this.files = files;
    }

    public FileUploadAdapter(List<DownloadFileResponse> files, OnItemClickListener itemClickListener,
                             OnItemClickListener deleteClickListener,
                             OnItemClickListener uploadClickListener) {
        this.files = files;
        this.itemClickListener = itemClickListener;
        this.deleteClickListener = deleteClickListener;
        this.uploadClickListener = uploadClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter has a single view type, so viewType is passed through but never examined.
        return createFileViewHolder(parent, viewType);
    }

    public FileUploadViewHolder createFileViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the view itself while still
        // applying the parent's layout params.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_upload,parent,false);
        return new FileUploadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFileViewHolder((FileUploadViewHolder)holder,position);
    }

    public void bindFileViewHolder(FileUploadViewHolder holder,int position){
        // Adapter positions map straight to list indices; there is no header offset.
        DownloadFileResponse fileItem=files.get(position);
        if(fileItem.getUploadState()== UploadState.UPLOAD_ADD_FILE) {
            // A recycled holder may still have the row-wide listener from a file row, so it is
            // removed for the placeholder. Only the add button then reports taps.
            holder.itemView.setOnClickListener(null);
            holder.addFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured here is the one at bind time. If items move without a
                    // rebind, the listener still reports the old index.
                    itemClickListener.onItemClick(view,position);
                }
            });
        }else{
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(view,position);
                }
            });
        }
        // The delete and status listeners are attached on every row, including the placeholder,
        // where they sit inside the hidden file container.
        holder.delFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteClickListener.onItemClick(view,position);
            }
        });
        holder.uploadState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadClickListener.onItemClick(view,position);
            }
        });

        // The placeholder shows only the add/tips container; all other states show only the file
        // container.
        if(fileItem.getUploadState()==UploadState.UPLOAD_ADD_FILE){
            holder.fileContainer.setVisibility(View.GONE);
            holder.addAndTipsContainer.setVisibility(View.VISIBLE);
        }else {
            holder.fileContainer.setVisibility(View.VISIBLE);
            holder.addAndTipsContainer.setVisibility(View.GONE);
        }
        // The icon is chosen from the lower-cased extension of the local path. For example,
        // "Report.DOCX" gives "docx" and the word drawable, while "notes.TXT" gives the txt
        // drawable. Any extension not listed gets the generic doc drawable.
        if(TextUtils.equals(AppUtils.getFileExtension(fileItem.getLocalPath()).toLowerCase(), "doc")
                || TextUtils.equals(AppUtils.getFileExtension(fileItem.getLocalPath()).toLowerCase(), "docx") )
        {
            holder.fileLogo.setImageResource(R.drawable.word);
        }else if(TextUtils.equals(AppUtils.getFileExtension(fileItem.getLocalPath()).toLowerCase(), "xls")
                || TextUtils.equals(AppUtils.getFileExtension(fileItem.getLocalPath()).toLowerCase(), "xlsx") ){
            holder.fileLogo.setImageResource(R.drawable.excel);
        }else if(TextUtils.equals(AppUtils.getFileExtension(fileItem.getLocalPath()).toLowerCase(), "ppt")
                || TextUtils.equals(AppUtils.getFileExtension(fileItem.getLocalPath()).toLowerCase(), "pptx") ){
            holder.fileLogo.setImageResource(R.drawable.powerpoint);
        }else if(TextUtils.equals(AppUtils.getFileExtension(fileItem.getLocalPath()).toLowerCase(), "pdf")){
            holder.fileLogo.setImageResource(R.drawable.pdf);
        }else if(TextUtils.equals(AppUtils.getFileExtension(fileItem.getLocalPath()).toLowerCase(), "txt")){
            holder.fileLogo.setImageResource(R.drawable.txt);
        }
        else{
            holder.fileLogo.setImageResource(R.drawable.doc);
        }
        // Background colour, too-large tip, animation and icon visibility are reset to defaults on
        // every bind. The switch below then overrides only what its state needs, which stops a
        // reused holder from keeping a spinner or error tint.
        holder.fileContainer.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.graybackgroundcolor));
        holder.fileTooLargeTips.setVisibility(View.GONE);
        holder.fileName.setText(AppUtils.getFileName(fileItem.getLocalPath()));
        holder.uploadState.clearAnimation();
        holder.uploadState.setVisibility(View.VISIBLE);
        // UPLOAD_ADD_FILE has no case of its own and falls to default, which hides the status
        // icon.
        switch (fileItem.getUploadState()){
            case NOT_UPLOAD:
                // A file not yet uploaded shows no status icon at all.
                holder.uploadState.setVisibility(View.GONE);
                break;
            case UPLOADING:
                holder.uploadState.setImageResource(R.drawable.loadingfile);
                // The loading drawable is animated with a LinearInterpolator so the motion runs at
                // a constant rate rather than easing in and out.
                Animation animation= AnimationUtils.loadAnimation(holder.itemView.getContext(),
                        R.anim.file_loading);
                LinearInterpolator lin=new LinearInterpolator();
                animation.setInterpolator(lin);
                if(animation!=null) {
                    holder.uploadState.startAnimation(animation);
                }
                break;
            case UPLOAD_SUCCESS:
                holder.uploadState.setImageResource(R.drawable.uploadsuccess);
                break;
            case UPLOAD_FAIL:
                // A failed upload tints the file container with a fixed colour and shows the
                // failed icon. That icon still carries the uploadClickListener, so tapping it
                // reports the row.
                holder.fileContainer.setBackgroundColor(Color.parseColor("#FEF1F1"));
                holder.uploadState.setImageResource(R.drawable.uploadfailed);
                break;
            case UPLOAD_FILE_TOO_LARGE:
                // A too-large file hides the status icon and shows the tip text instead. It uses
                // the same tint as a failure.
                holder.uploadState.setVisibility(View.GONE);
                holder.fileContainer.setBackgroundColor(Color.parseColor("#FEF1F1"));
                holder.fileTooLargeTips.setVisibility(View.VISIBLE);
                break;
            default:
                holder.uploadState.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView shows no rows.
        if(files!=null){
            return files.size();
        }else {
            return 0;
        }
    }

    /**
     * The fields are filled by the generated binding class when ButterKnife.bind runs in the
     * constructor. They must not be read before that.
     */
    static class FileUploadViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.add_file)
        ImageView addFile;
        @BindView(R.id.file_logo)
        ImageView fileLogo;
        @BindView(R.id.del_file)
        ImageView delFile;
        @BindView(R.id.upload_state)
        ImageView uploadState;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.file_container)
        RelativeLayout fileContainer;
        @BindView(R.id.add_and_tips_container)
        LinearLayout addAndTipsContainer;
        @BindView(R.id.file_too_large_tips)
        TextView fileTooLargeTips;

        public FileUploadViewHolder(View view) {
            super(view);
            // The Unbinder returned by bind is not kept, so these view references live as long as
            // the holder.
            ButterKnife.bind(this,view);
        }
    }
}
