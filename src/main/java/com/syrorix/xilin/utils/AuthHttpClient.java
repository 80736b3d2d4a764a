package com.syrorix.xilin.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.d.a.a.a_2;
import com.d.a.a.c_2;
import com.d.a.a.g;
import com.d.a.a.p;
import com.d.a.a.q;
import com.syrorix.xilin.SyrorixApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import b.a.a.a.e_2;
import b.a.a.a.g.d_2;

public class AuthHttpClient extends a_2 {

    public AuthHttpClient() {
        super();
        a(0, 1000);
        a("authorization", "" + PreferenceUtil.getPreference(SyrorixApplication.getInstance(), "tocken", ""));
        Log.d("nfnf", "SyrorixHttpClient" + "tocken:***");
    }

    public void postJsonString(final Context context, String url, String params, final c_2 handler) {
        Log.d("nfnf", "url:" + url + "  params:" + params);
        if (handler instanceof g) {
            try {
                a(context, "http://203.0.113.10:18080" + url, new d_2(params.getBytes("UTF-8")), "application/json", new g(((g) handler).d()) {
                    @Override
                    public void a() {
                        super.a();
                        handler.a();
                    }

                    @Override
                    public void b() {
                        super.b();
                        handler.b();
                    }

                    @Override
                    public void a(long currentBytes, long totalBytes) {
                        super.a(currentBytes, totalBytes);
                        handler.a(currentBytes, totalBytes);
                    }

                    @Override
                    public void a(int i, e_2[] headers, File file) {
                        ((g) handler).a(i, headers, file);
                    }


                    @Override
                    public void a(int i, e_2[] headers, Throwable throwable, File file) {
                        Log.d("nfnf", "errorcode:" + i);
                        if (i == 401) {
                            Intent intent = new Intent("android.intent.action.USER_FORCE_LOGOUT");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        } else {
                            ((g) handler).a(i, headers, throwable, file);
                        }
                    }
                });

            } catch (UnsupportedEncodingException e) {
                Log.e("ContentValues", "unsupported coding!!!");
                e.printStackTrace();
            }
        } else {
            try {
                a(context, "http://203.0.113.10:18080" + url, new d_2(params.getBytes("UTF-8")), "application/json", new c_2() {

                    @Override
                    public void a() {
                        super.a();
                        handler.a();
                    }

                    @Override
                    public void b() {
                        super.b();
                        handler.b();
                    }

                    @Override
                    public void a(long currentBytes, long totalBytes) {
                        super.a(currentBytes, totalBytes);
                        handler.a(currentBytes, totalBytes);
                    }

                    @Override
                    public void a(int i, e_2[] headers, byte[] bytes) {
                        handler.a(i, headers, bytes);
                    }

                    @Override
                    public void a(int i, e_2[] headers, byte[] bytes, Throwable throwable) {
                        Log.d("nfnf", "errorcode:" + i);
                        if (i == 401) {
                            Intent intent = new Intent("android.intent.action.USER_FORCE_LOGOUT");
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        } else {
                            handler.a(i, headers, bytes, throwable);
                        }
                    }
                });
            } catch (UnsupportedEncodingException e) {
                Log.e("ContentValues", "unsupported coding!!!");
                e.printStackTrace();
            }
        }
    }


    public void postJsonObject(Context context, String url, JSONObject params, c_2 handler) {
        Log.d("nfnf", "" + url + ":" + params.toString());
        postJsonString(context, url, params.toString(), handler);
    }

    public p getWithHandler(final Context context, String url, final c_2 handler) {
        Log.d("nfnf", "" + url);

        if (handler instanceof g) {
            g fileHandler = (g) handler;
            Log.d("nfnf", "filepathaaa:" + fileHandler.d());
            return super.a(context, url, new g(fileHandler.d()) {
                @Override
                public void a() {
                    super.a();
                    handler.a();
                }

                @Override
                public void b() {
                    super.b();
                    handler.b();
                }

                @Override
                public void a(long currentBytes, long totalBytes) {
                    super.a(currentBytes, totalBytes);
                    handler.a(currentBytes, totalBytes);
                }

                @Override
                public void a(int i, e_2[] headers, File file) {
                    ((g) handler).a(i, headers, file);
                }


                @Override
                public void a(int i, e_2[] headers, Throwable throwable, File file) {
                    Log.d("nfnf", "errorcode:" + i);
                    if (i == 401) {
                        Intent intent = new Intent("android.intent.action.USER_FORCE_LOGOUT");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        ((g) handler).a(i, headers, throwable, file);
                    }
                }
            });

        } else {
            return super.a(context, url, new c_2() {
                @Override
                public void a() {
                    super.a();
                    handler.a();
                }

                @Override
                public void b() {
                    super.b();
                    handler.b();
                }

                @Override
                public void a(long currentBytes, long totalBytes) {
                    super.a(currentBytes, totalBytes);
                    handler.a(currentBytes, totalBytes);
                }

                @Override
                public void a(int i, e_2[] headers, byte[] bytes) {
                    handler.a(i, headers, bytes);
                }

                @Override
                public void a(int i, e_2[] headers, byte[] bytes, Throwable throwable) {
                    Log.d("nfnf", "errorcode:" + i);
                    if (i == 401) {
                        Intent intent = new Intent("android.intent.action.USER_FORCE_LOGOUT");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        handler.a(i, headers, bytes, throwable);
                    }
                }
            });
        }
    }

    public p postWithCache(final Context context, final String url, final q params, int type, final c_2 handler) {
        Log.d("nfnf", url);
        Log.d("nfnf", params.toString());
        if (type == 1) {// 0代表不用缓存，1代表有缓存
            if (AppUtils.readBytesFromFile(context, "" + (url + params.toString()).hashCode()) != null && AppUtils.readBytesFromFile(context, "" + (url + params.toString()).hashCode()).length != 0) {
                handler.a(200, null, AppUtils.readBytesFromFile(context, "" + (url + params.toString()).hashCode()));
            } else {
                handler.a(200, null, "".getBytes());
            }
            return null;
        }
        return super.a(context, url, params, new c_2() {

            @Override
            public void a() {
                super.a();
                handler.a();
            }

            @Override
            public void a(long currentBytes, long totalBytes) {
                super.a(currentBytes, totalBytes);
                handler.a(currentBytes, totalBytes);
            }

            @Override
            public void b() {
                super.b();
                handler.b();
            }

            @Override
            public void a(int i, e_2[] headers, byte[] bytes) {
                handler.a(i, headers, bytes);
                AppUtils.writeBytesToFile(context, "" + (url + params.toString()).hashCode(), bytes);
            }

            @Override
            public void a(int i, e_2[] headers, byte[] bytes, Throwable throwable) {
                Log.d("nfnf", "errorcode:" + i);
                if (i == 401) {
                    Intent intent = new Intent("android.intent.action.USER_FORCE_LOGOUT");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else {
                    handler.a(i, headers, bytes, throwable);
                }
            }
        });

    }


    public p postWithParams(final Context context, String url, q params, final c_2 handler) {
        Log.d("nfnf", "" + url + " params:" + params.toString());
        if (handler instanceof g) {
            g fileHandler = (g) handler;
            Log.d("nfnf", "filepathaaa:" + fileHandler.d());
            return super.a(context, url, params, new g(fileHandler.d()) {
                @Override
                public void a() {
                    super.a();
                    handler.a();
                }

                @Override
                public void b() {
                    super.b();
                    handler.b();
                }

                @Override
                public void a(long currentBytes, long totalBytes) {
                    super.a(currentBytes, totalBytes);
                    handler.a(currentBytes, totalBytes);
                }

                @Override
                public void a(int i, e_2[] headers, File file) {
                    ((g) handler).a(i, headers, file);
                }


                @Override
                public void a(int i, e_2[] headers, Throwable throwable, File file) {
                    Log.d("nfnf", "errorcode:" + i);
                    if (i == 401) {
                        Intent intent = new Intent("android.intent.action.USER_FORCE_LOGOUT");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        ((g) handler).a(i, headers, throwable, file);
                    }
                }
            });

        } else {
            return super.a(context, url, params, new c_2() {
                @Override
                public void a() {
                    super.a();
                    handler.a();
                }

                @Override
                public void a(long currentBytes, long totalBytes) {
                    super.a(currentBytes, totalBytes);
                    handler.a(currentBytes, totalBytes);
                }

                @Override
                public void b() {
                    super.b();
                    handler.b();
                }

                @Override
                public void a(int i, e_2[] headers, byte[] bytes) {
                    handler.a(i, headers, bytes);
                }

                @Override
                public void a(int i, e_2[] headers, byte[] bytes, Throwable throwable) {
                    Log.d("nfnf", "errorcode:" + i);
                    if (i == 401) {
                        Intent intent = new Intent("android.intent.action.USER_FORCE_LOGOUT");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    } else {
                        handler.a(i, headers, bytes, throwable);
                    }
                }
            });
        }

    }


}
