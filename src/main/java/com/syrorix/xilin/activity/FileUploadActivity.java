/*
 * Lets the user pick local documents and images, uploads them one at a time and hands the
 * resulting list back to the caller. fileItems backs the RecyclerView adapter and ends with an
 * add-file row; picked files go in just before it, keyed by the MD5 of their content. Tapping the
 * right title text copies the rows into uploadQueue, and uploadNextFile works through that queue:
 * each finished request calls it again and writes its state back into the matching row. Leaving
 * through the left image or Back marks running uploads failed and returns fileItems as the "data"
 * extra with RESULT_OK.
 */
package com.syrorix.xilin.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.codekidlabs.storagechooser.StorageChooser;
import com.loopj.android.http.RequestParams;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.FileUploadAdapter;
import com.syrorix.xilin.bean.DownloadFileResponse;
import com.syrorix.xilin.bean.PageParams;
import com.syrorix.xilin.bean.UploadState;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.Md5Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FileUploadActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.file_list)
    RecyclerView fileList;
    /**
     * The adapter keeps the list it was built with, so whenever fileItems is replaced the adapter
     * must be given the new list through setFiles.
     */
    FileUploadAdapter adapter;
    /**
     * The rows on screen. The last row is the add-file entry, which hasPendingFiles and
     * prepareUploadQueue skip by stopping at size() - 1.
     */
    List<DownloadFileResponse> fileItems = new ArrayList<>();
    /**
     * Copies made by prepareUploadQueue for one upload run. uploadNextFile reads states here, not
     * in fileItems, so a file that fails during a run is not retried until the next tap.
     */
    List<DownloadFileResponse> uploadQueue = new ArrayList<>();
    /**
     * The queue entry whose request is in flight. setCurrentStatus and setCurrentStatusWithResult
     * update it and find its row through its savePath.
     */
    DownloadFileResponse currentItem = null;
    /**
     * True from the upload tap until uploadNextFile finds nothing left. It keeps the upload button
     * disabled and makes extra taps return at once.
     */
    boolean uploading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_upload);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setRightText("上传");
        // Upload starts disabled. updateSubmitButton enables it once a real row is NOT_UPLOAD or
        // UPLOAD_FAIL and no upload run is going on.
        title.setRightTextColor(getResources().getColor(R.color.disabletextcolor));
        title.setRightTextViewEnable(false);

        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (uploading) {
                    return;
                }
                // The flag is set before updateSubmitButton so the button stays greyed out for the
                // whole run.
                uploading = true;
                updateSubmitButton();
                // The queue must be rebuilt before uploadNextFile reads it; rows that failed
                // before come back as NOT_UPLOAD and are tried again.
                prepareUploadQueue();
                uploadNextFile();
            }
        });
        title.setCenterText("添加附件");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Running uploads are marked UPLOAD_FAIL before the check, so a file still sending
                // counts as not uploaded. uploadAll stays true only if every row is UPLOAD_SUCCESS
                // or the add-file row.
                boolean uploadAll = true;
                for (DownloadFileResponse item : fileItems) {
                    if (item.getUploadState() == UploadState.UPLOADING) {
                        item.setUploadState(UploadState.UPLOAD_FAIL);
                    }
                    if (item.getUploadState() != UploadState.UPLOAD_SUCCESS && item.getUploadState() != UploadState.UPLOAD_ADD_FILE)
                        uploadAll = false;
                }
                if (!uploadAll) {
                    // The positive button returns the list as it stands, failed rows included; the
                    // negative button only closes the dialog and the screen stays.
                    new MaterialDialog.Builder(FileUploadActivity.this)
                            .content("有文件还没有上传成功，返回之后这些文件将会被取消上传。是否继续返回?")
                            .contentColor(Color.BLACK)
                            .positiveText("继续返回")
                            .negativeText("等一下")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    Intent intent = new Intent();
                                    // The cast lets the Intent carry the whole list as a single
                                    // Serializable extra, which the caller reads back under
                                    // "data".
                                    intent.putExtra("data", (Serializable) fileItems);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                }
                            })
                            .show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", (Serializable) fileItems);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        fileList.setLayoutManager(linearLayoutManager);
        // The first listener handles row taps but acts only on the add-file row, asking for
        // storage permission or opening the chooser. The second deletes a row, and the third does
        // nothing.
        adapter = new FileUploadAdapter(fileItems, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (fileItems.get(position).getUploadState() == UploadState.UPLOAD_ADD_FILE) {
                    if (ActivityCompat.checkSelfPermission(FileUploadActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // onRequestPermissionsResult matches request code 137 and opens the
                        // chooser once permission is granted.
                        ActivityCompat.requestPermissions(FileUploadActivity.this, storagePermissions, 137);
                    } else {
                        openFileChooser();
                    }
                }
            }
        }, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DownloadFileResponse currentItem = fileItems.get(position);
                // The matching queue entry is removed as well, so a run in progress will not
                // upload a file the user has deleted. The match is by savePath, the content MD5.
                int length = uploadQueue.size();
                for(int i = 0;i<length;i++){
                    if(TextUtils.equals(uploadQueue.get(i).getSavePath(),currentItem.getSavePath())){
                        uploadQueue.remove(i);
                        break;
                    }
                }
                fileItems.remove(position);
                // The deleted row may have been the last pending one, so the button state is
                // recomputed.
                updateSubmitButton();
                adapter.notifyDataSetChanged();
            }
        }, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        // With no list passed in, or an empty one, the screen starts with only the add-file row.
        // Otherwise the passed list is shown as it is, and it must already end with its add-file
        // row, because every later loop treats the last row that way.
        if (getIntent().getSerializableExtra("data") == null || ((List) getIntent().getSerializableExtra("data")).size() == 0) {
            DownloadFileResponse defaultItem = new DownloadFileResponse();
            defaultItem.setUploadState(UploadState.UPLOAD_ADD_FILE);
            fileItems.add(defaultItem);
        } else {
            fileItems = (List) getIntent().getSerializableExtra("data");
            // fileItems now refers to a different list than the one the adapter was given, hence
            // setFiles.
            adapter.setFiles(fileItems);
        }
        updateSubmitButton();
        adapter.notifyDataSetChanged();
        fileList.setAdapter(adapter);
    }

    /**
     * Rebuilds uploadQueue from every row except the last, copying path, name, local path and
     * state into new objects so that run progress is tracked apart from the rows. Example: rows [a
     * UPLOAD_FAIL, b UPLOAD_SUCCESS, add] give the queue [a NOT_UPLOAD, b UPLOAD_SUCCESS], and
     * only a will be sent. Rows that are too large or already uploaded keep their state, and
     * uploadNextFile never picks them.
     */
    public void prepareUploadQueue() {
        uploadQueue.clear();
        int lengh = fileItems.size() - 1;
        for (int i = 0; i < lengh; i++) {
            DownloadFileResponse item = fileItems.get(i);
            DownloadFileResponse copyItem = new DownloadFileResponse();
            copyItem.setSavePath(item.getSavePath());
            copyItem.setFileName(item.getFileName());
            copyItem.setLocalPath(item.getLocalPath());
            copyItem.setUploadState(item.getUploadState());
            uploadQueue.add(copyItem);
        }
        for (int i = 0; i < lengh; i++) {
            if (uploadQueue.get(i).getUploadState() == UploadState.UPLOAD_FAIL) {
                uploadQueue.get(i).setUploadState(UploadState.NOT_UPLOAD);
            }
        }
    }

    /**
     * Shows a StorageChooser limited to the listed document and image extensions and adds each
     * picked file before the add-file row. Both listeners skip a file whose content MD5 is already
     * a row's savePath and enforce the "maxSize" extra. They also mark files over 5 MB as
     * UPLOAD_FILE_TOO_LARGE, which stay listed but are never queued.
     */
    public void openFileChooser() {
        ArrayList<String> extensionList = new ArrayList<>();
        extensionList.add("ppt");
        extensionList.add("pptx");
        extensionList.add("xls");
        extensionList.add("xlsx");
        extensionList.add("doc");
        extensionList.add("docx");
        extensionList.add("pdf");
        extensionList.add("txt");
        extensionList.add("png");
        extensionList.add("jpg");
        extensionList.add("jpeg");
        extensionList.add("bmp");
        extensionList.add("gif");
        StorageChooser.Theme themeBuilder = new StorageChooser.Theme(this);
        themeBuilder.setScheme(getResources().getIntArray(R.array.default_light));
        StorageChooser folderChooserBuilder = new StorageChooser.Builder()
                .withActivity(FileUploadActivity.this)
                .withFragmentManager(getFragmentManager())
                .setType("file")
                .allowCustomPath(true)
                .setTheme(themeBuilder)
                .filter(StorageChooser.FileType.ARCHIVE)
                .customFilter(extensionList)
                .build();
        StorageChooser fileChooser = folderChooserBuilder;
        fileChooser.setOnSelectListener(new StorageChooser.OnSelectListener() {
            @Override
            public void onSelect(String path) {
                boolean fileExist = false;
                File file = new File(path);
                // The content MD5 serves as the duplicate key and as the savePath that matches
                // queue entries back to rows, so two copies of one file under different names
                // count as the same file.
                String md5FileName = Md5Util.computeFileMd5(file);
                for (int i = 0; i < fileItems.size(); i++) {
                    if (TextUtils.equals(md5FileName, fileItems.get(i).getSavePath())) {
                        fileExist = true;
                    }
                }
                if (fileExist) {
                    return;
                }
                // size() includes the add-file row, so with maxSize 3 a pick is refused once three
                // files are listed (size 4 > 3). With no "maxSize" extra the default 0 refuses
                // every pick, because the add-file row alone makes size 1.
                if (fileItems.size() > getIntent().getIntExtra("maxSize", 0)) {
                    Toast.makeText(FileUploadActivity.this, "最多上传" + getIntent().getIntExtra("maxSize", 0) + "个文件", Toast.LENGTH_SHORT).show();
                    return;
                }
                DownloadFileResponse item = new DownloadFileResponse();
                item.setType(getFileType(path));
                item.setUploadState(UploadState.NOT_UPLOAD);
                item.setLocalPath(path);
                item.setFileName(AppUtils.getFileName(path));
                // 5 * 1024 * 1024 is 5,242,880 bytes. Larger files are still added so the user
                // sees them, but their state keeps them out of hasPendingFiles and uploadNextFile.
                if (file.length() > (long) (5 * 1024 * 1024)) {
                    item.setUploadState(UploadState.UPLOAD_FILE_TOO_LARGE);
                }
                item.setSavePath(md5FileName);
                // Inserting at size() - 1 keeps the add-file row last.
                fileItems.add(fileItems.size() - 1, item);
                updateSubmitButton();
                adapter.notifyDataSetChanged();
            }
        });
        fileChooser.setOnMultipleSelectListener(new StorageChooser.OnMultipleSelectListener() {
            @Override
            public void onDone(ArrayList<String> paths) {
                for (String path : paths) {
                    boolean fileExist = false;
                    File file = new File(path);
                    String md5FileName = Md5Util.computeFileMd5(file);
                    for (int i = 0; i < fileItems.size(); i++) {
                        if (TextUtils.equals(md5FileName, fileItems.get(i).getSavePath())) {
                            fileExist = true;
                        }
                    }
                    if (fileExist) {
                        continue;
                    }
                    // Reaching the limit ends the whole loop and drops the remaining picked paths,
                    // while a duplicate skips only its own path.
                    if (fileItems.size() > getIntent().getIntExtra("maxSize", 0)) {
                        Toast.makeText(FileUploadActivity.this, "最多上传" + getIntent().getIntExtra("maxSize", 0) + "个文件", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    DownloadFileResponse item = new DownloadFileResponse();
                    item.setUploadState(UploadState.NOT_UPLOAD);
                    item.setType(getFileType(path));
                    item.setLocalPath(path);
                    item.setFileName(AppUtils.getFileName(path));
                    file = new File(path);
                    if (file.length() > (long) (5 * 1024 * 1024)) {
                        item.setUploadState(UploadState.UPLOAD_FILE_TOO_LARGE);
                    }
                    item.setSavePath(md5FileName);
                    fileItems.add(fileItems.size() - 1, item);
                    updateSubmitButton();
                    adapter.notifyDataSetChanged();
                }
            }
        });
        fileChooser.show();
    }

    /**
     * Enables the upload text only when something is pending and no run is in progress. It is
     * called after every change to row states and when a run ends.
     */
    public void updateSubmitButton() {
        if (hasPendingFiles() && !uploading) {
            title.setRightTextColor(getResources().getColor(R.color.pinkmainthemecolor));
            title.setRightTextViewEnable(true);
        } else {
            title.setRightTextColor(getResources().getColor(R.color.disabletextcolor));
            title.setRightTextViewEnable(false);
        }
    }

    /**
     * True when any row before the last is NOT_UPLOAD or UPLOAD_FAIL. UPLOADING, UPLOAD_SUCCESS
     * and UPLOAD_FILE_TOO_LARGE rows don't count, so a list holding only the add-file row gives
     * false.
     */
    public boolean hasPendingFiles() {
        boolean hasPendingFiles = false;
        int length = fileItems.size();
        for (int i = 0; i < length - 1; i++) {
            if (fileItems.get(i).getUploadState() == UploadState.NOT_UPLOAD || fileItems.get(i).getUploadState() == UploadState.UPLOAD_FAIL) {
                hasPendingFiles = true;
                break;
            }
        }
        return hasPendingFiles;
    }

    /**
     * Maps the extension to the code stored as the row's type: doc/docx 1, xls/xlsx 2, ppt/pptx 3,
     * pdf 4, txt 5, and 0 for anything else, such as the image types the chooser also allows. The
     * cases match lower-case extensions without a dot, so "docx" gives 1.
     */
    public int getFileType(String path) {
        String commondType = AppUtils.getFileExtension(path);
        int fileTypeCode = 0;
        switch (commondType) {
            case "doc":
            case "docx":
                fileTypeCode = 1;
                break;
            case "xlsx":
            case "xls":
                fileTypeCode = 2;
                break;
            case "pptx":
            case "ppt":
                fileTypeCode = 3;
                break;
            case "pdf":
                fileTypeCode = 4;
                break;
            case "txt":
                fileTypeCode = 5;
                break;
        }
        return fileTypeCode;
    }

    /**
     * Uploads the first queued NOT_UPLOAD item. onFinish() calls this again, so files go strictly one
     * after another until none is left or the screen is being left (its back dialog cancels the
     * rest), which ends the run.
     */
    public void uploadNextFile() {
        AuthHttpClient authHttpClient = new AuthHttpClient();
        // No retries, and 10 * 60 * 60 * 1000 = 36,000,000 ms (ten hours) for each timeout, so a
        // large, slow upload is not cut off and a failed request goes straight to onFailure.
        authHttpClient.setMaxRetriesAndTimeout(0, 10 * 60 * 60 * 1000);
        authHttpClient.setResponseTimeout(10 * 60 * 60 * 1000);
        authHttpClient.setTimeout(10 * 60 * 60 * 1000);
        int n = uploadQueue.size();
        int i = 0;
        // Finds the first queue entry still NOT_UPLOAD. Entries already marked UPLOAD_SUCCESS or
        // UPLOAD_FAIL are passed over, which is what lets the chain of calls from onFinish come to
        // an end.
        while (i < n) {
            if (uploadQueue.get(i).getUploadState() == UploadState.NOT_UPLOAD)
                break;
            i++;
        }
        // Ending the run clears uploading, and updateSubmitButton re-enables the button if rows
        // are still pending, such as files that failed in this run.
        if (i >= n || isFinishing()) {
            uploading = false;
            updateSubmitButton();
            return;
        }
        currentItem = uploadQueue.get(i);
        File file = new File(currentItem.getLocalPath());
        RequestParams params = new RequestParams();
        authHttpClient.addHeader("ContentType", "multipart/form-data");
        try {
            // RequestParams sends the File as a multipart part named "file".
            params.put("file", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        authHttpClient.postWithParams("http://203.0.113.10:18080/xilin/uploadFileMaterials/", params, new PageParams() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                setCurrentStatus(UploadState.UPLOAD_FAIL);
                Log.d("nfnf", "statusCode:" + statusCode);
            }

            @Override
            public void onStart() {
                // onStart marks both the queue entry and its row UPLOADING, so the list shows the
                // change and the back handling can see it.
                setCurrentStatus(UploadState.UPLOADING);
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish follows both success and failure, so the next file starts only after
                // this one's state has been recorded.
                uploadNextFile();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    DownloadFileResponse downloadFileResponse = new DownloadFileResponse(responseString);
                    // Only a ret of "200" counts as uploaded; in that case the row also takes the
                    // download path from this response.
                    if (!TextUtils.equals("200", downloadFileResponse.getRet())) {
                        setCurrentStatus(UploadState.UPLOAD_FAIL);
                    } else {
                        setCurrentStatusWithResult(UploadState.UPLOAD_SUCCESS, downloadFileResponse);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FileUploadActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sets the state on currentItem, then on the first row whose savePath is the same String
     * object (==) as the entry's, and refreshes the button and the list. If that row was deleted
     * in the meantime, only the queue entry changes.
     */
    public void setCurrentStatus(UploadState uploadState) {
        currentItem.setUploadState(uploadState);
        int len = fileItems.size();
        for (int i = 0; i < len; i++) {
            if (currentItem.getSavePath() == fileItems.get(i).getSavePath()) {
                fileItems.get(i).setUploadState(uploadState);
                updateSubmitButton();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Works like setCurrentStatus but also copies the server's download path into the row, which
     * goes back to the caller in the result list.
     */
    public void setCurrentStatusWithResult(UploadState uploadState, DownloadFileResponse response) {
        currentItem.setUploadState(uploadState);
        int len = fileItems.size();
        for (int i = 0; i < len; i++) {
            if (currentItem.getSavePath() == fileItems.get(i).getSavePath()) {
                fileItems.get(i).setUploadState(uploadState);
                fileItems.get(i).setDownloadPath(response.getDownloadPath());
                updateSubmitButton();
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Both storage permissions are requested together when the add-file row is tapped without
     * write permission.
     */
    private static String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result, read storage, decides whether the chooser opens.
        if (requestCode == 137) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFileChooser();
            } else {
                Toast.makeText(FileUploadActivity.this, "权限获取失败！", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same steps as the title's left image: mark running uploads failed, ask
        // for confirmation if anything is not uploaded, then return fileItems.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean uploadAll = true;
            for (DownloadFileResponse item : fileItems) {
                if (item.getUploadState() == UploadState.UPLOADING) {
                    item.setUploadState(UploadState.UPLOAD_FAIL);
                }
                if (item.getUploadState() != UploadState.UPLOAD_SUCCESS && item.getUploadState() != UploadState.UPLOAD_ADD_FILE)
                    uploadAll = false;
            }
            if (!uploadAll) {
                new MaterialDialog.Builder(FileUploadActivity.this)
                        .content("有文件还没有上传成功，返回之后这些文件将会被取消上传。是否继续返回?")
                        .contentColor(Color.BLACK)
                        .positiveText("继续返回")
                        .negativeText("等一下")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Intent intent = new Intent();
                                intent.putExtra("data", (Serializable) fileItems);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        })
                        .show();
            } else {
                Intent intent = new Intent();
                intent.putExtra("data", (Serializable) fileItems);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        // Returning true for every key consumes all key presses, so the screen closes only through
        // the finish calls above, never through the default Back handling.
        return true;
    }
}
