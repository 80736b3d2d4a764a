/*
 * Shows a paged list of attachments, marks those already on local storage with a matching MD5, and
 * downloads or opens a file when its item is tapped. loadDocs fetches 30 entries at a time, using
 * the id of the last entry as a cursor. A refresh resets that cursor and replaces the adapter,
 * while load-more appends to currentDocList and notifies the existing adapter. A local broadcast
 * reloads the list from the start, and its receiver is unregistered in onDestroy. Each
 * attachment's downloadState moves between 0, 2 and 1 as downloads start, fail or finish. Every
 * file path is checked to stay inside the xilin folder before use.
 */
package com.syrorix.xilin.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.R;
import com.syrorix.xilin.adapter.DocListAdapter;
import com.syrorix.xilin.bean.NoticeDetailResponse;
import com.syrorix.xilin.bean.AttachmentResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.listener.OnItemClickListener;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.Md5Util;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public class DocListActivity extends BaseActivity {
    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.court_list)
    XRecyclerView neighberList;
    /**
     * docListResponse is the latest page parsed. currentDocList is the list the adapter shows,
     * which grows across load-more calls.
     */
    AttachmentResponse docListResponse;
    AttachmentResponse currentDocList;
    /**
     * Paging cursor: 0 asks for the first page, otherwise it holds the id of the last attachment
     * received.
     */
    int lastDocId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_list);
        ButterKnife.bind(this);
        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("公示文档");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        localBroadcastManager5 = LocalBroadcastManager.getInstance(this);
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("android.intent.action.PUBLISHED_YEWEIHUI_NOTIFICATION");
        publishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.PUBLISHED_YEWEIHUI_NOTIFICATION".equals(intent.getAction())) {
                    // A broadcast reload uses cacheMode 0, the same as a pull-to-refresh.
                    loadDocs(false, true, 0);
                }
            }
        };
        localBroadcastManager5.registerReceiver(publishReceiver, receiverFilter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        neighberList.setLayoutManager(layoutManager);
        // onRefresh() reloads from the start. onLoadMore() appends the next page using the current cursor.
        neighberList.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadDocs(false, true, 0);
            }

            @Override
            public void onLoadMore() {
                loadDocs(true, false, 0);
            }
        });
        neighberList.setLoadingMoreEnabled(true);
        neighberList.refresh();
        // Besides the refresh above, an explicit first load runs with cacheMode 1. In that mode a
        // parse failure shows no error toast.
        loadDocs(false, true, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    LocalBroadcastManager localBroadcastManager5;
    IntentFilter receiverFilter;
    BroadcastReceiver publishReceiver;

    @Override
    protected void onDestroy() {
        // The receiver was registered in onCreate. Unregistering here stops broadcasts from
        // reaching a destroyed activity.
        localBroadcastManager5.unregisterReceiver(publishReceiver);
        super.onDestroy();
    }

    DocListAdapter docAdapter;

    /**
     * When refresh is set, the cursor is reset and load-more re-enabled before the request, so the
     * request asks for id 0. isLoadMore decides whether the page is appended or replaces the list.
     * cacheMode goes to postWithCache and also decides whether a parse error is shown.
     */
    public void loadDocs(final boolean isLoadMore, boolean refresh, final int cacheMode) {
        if (refresh) {
            lastDocId = 0;
            neighberList.setLoadingMoreEnabled(true);
            neighberList.setNoMore(false);
            neighberList.reset();
        }
        RequestParams requestParams = new RequestParams();
        // For example, after a page whose last entry has id 57, the next load-more sends id=57 and
        // pageSize=30.
        requestParams.add("id", lastDocId + "");
        requestParams.add("pageSize", "30");
        Log.d("nfnf", requestParams.toString());
        new AuthHttpClient().postWithCache(DocListActivity.this, "http://203.0.113.10:18080/xilin/ownersCommittee/attachment/list/", requestParams, cacheMode, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(DocListActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                // Both end calls run on failure, whichever kind of load started, so neither
                // indicator is left running.
                neighberList.refreshComplete();
                neighberList.loadMoreComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("nfnf", responseString);
                try {
                    docListResponse = new AttachmentResponse(responseString);
                    if (!TextUtils.equals("200", docListResponse.getCode())) {
                        Toast.makeText(DocListActivity.this, getResources().getString(R.string.error) + docListResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The cursor only moves when the page is non-empty. An empty page leaves
                        // lastDocId as it was.
                        if (docListResponse.getAttachments().size() >= 1) {
                            //判断当前文面已下载
                            for (int i = 0, length = docListResponse.getAttachments().size(); i < length; i++) {
                                NoticeDetailResponse.Attachment attachment = docListResponse.getAttachments().get(i);
                                File file = new File(AppUtils.getRootPath() + File.separator + "xilin" + File.separator + attachment.getMd5(), attachment.getFileName());
                                if (isInDocFolder(file) && file.exists()) {
                                    String md5 = Md5Util.computeFileMd5(file);
                                    // An item is marked downloaded only if its file exists inside
                                    // the folder and its hash equals the MD5 the server sent.
                                    // Otherwise its state stays as parsed.
                                    if (TextUtils.equals(md5, attachment.getMd5())) {
                                        if (Md5Util.computeFileMd5(file) != null) {
                                            attachment.setDownloadState(1);
                                        }
                                    }
                                }
                            }
                            // The id of the last entry in this page becomes the cursor for the
                            // next load-more.
                            lastDocId = docListResponse.getAttachments().get(docListResponse.getAttachments().size() - 1).getId();
                        }
                        if (isLoadMore) {
                            currentDocList.getAttachments().addAll(docListResponse.getAttachments());
                            docAdapter.notifyDataSetChanged();
                            // A page with fewer than 30 entries is taken as the end of the list.
                            // For example, 12 entries turn load-more off until the next refresh
                            // re-enables it.
                            if (docListResponse.getAttachments().size() < 30) {
                                neighberList.setLoadingMoreEnabled(false);
                            }
                        } else {
                            // A fresh page replaces the list and gets a new adapter. The first
                            // listener ignores clicks, and the second handles downloading and
                            // opening.
                            currentDocList = docListResponse;
                            neighberList.setAdapter(docAdapter = new DocListAdapter(currentDocList.getAttachments(), new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {

                                }
                            }, new OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // Only write permission is checked, but read and write are
                                    // both requested when it is missing. After permission is
                                    // granted, the item must be tapped again.
                                    boolean hasPermission = (ActivityCompat.checkSelfPermission(DocListActivity.this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

                                    NoticeDetailResponse.Attachment attachment = currentDocList.getAttachments().get(position);
                                    if (hasPermission) {
                                        // State 0 starts a download and state 1 opens the local
                                        // file. State 2, a download in progress, ignores the tap.
                                        if (attachment.getDownloadState() == 0) {
                                            downloadDoc(attachment);
                                        } else if (attachment.getDownloadState() == 1) {
                                            File file = new File(AppUtils.getRootPath() + File.separator + "xilin" + File.separator + attachment.getMd5(), attachment.getFileName());
                                            if (isInDocFolder(file)) {
                                                AppUtils.openFile(DocListActivity.this, file);
                                            }
                                        }
                                    } else {
                                        ActivityCompat.requestPermissions(DocListActivity.this,
                                                PERMISSIONS,
                                                137
                                        );
                                    }
                                }
                            }));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Parse errors from a cacheMode 1 load stay silent, and other modes show the
                    // data error text.
                    if (cacheMode != 1) {
                        Toast.makeText(DocListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }
                // Reached after success, a non-200 code, or a parse error, so the loading
                // indicators stop in each case.
                neighberList.refreshComplete();
                neighberList.loadMoreComplete();
            }
        });
    }

    private static String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Compares canonical paths, so a file name whose .. segments or links resolve outside
     * root/xilin returns false. For example, a name of ../x resolves to root/x and is rejected.
     * Any IOException also counts as outside.
     */
    private static boolean isInDocFolder(File file) {
        try {
            String base = new File(AppUtils.getRootPath() + File.separator + "xilin").getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Checks the target path first and shows the data error text instead of downloading if the
     * path leaves the folder. The attachment object is shared with the adapter, so each state
     * change followed by notifyDataSetChanged redraws its row.
     */
    public void downloadDoc(final NoticeDetailResponse.Attachment attachment) {
        RequestParams requestParams = new RequestParams();
        File targetFile = new File(AppUtils.getRootPath() + File.separator + "xilin" + File.separator + attachment.getMd5(), attachment.getFileName());
        if (!isInDocFolder(targetFile)) {
            Toast.makeText(DocListActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty parameter set is posted to the attachment's own download path, and the reply
        // body is written to targetFile.
        new AuthHttpClient().postWithParams(DocListActivity.this, attachment.getDownloadPath(), requestParams, new FileAsyncHttpResponseHandler(targetFile) {
            @Override
            public void onStart() {
                attachment.setDownloadState(2);
                docAdapter.notifyDataSetChanged();
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                attachment.setDownloadState(0);
                docAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                attachment.setDownloadState(1);
                docAdapter.notifyDataSetChanged();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Logs the bytes written so far. totalSize is not used.
                Log.d("nfnf", "downlaod:" + (int) bytesWritten);
            }

        });
    }
}
