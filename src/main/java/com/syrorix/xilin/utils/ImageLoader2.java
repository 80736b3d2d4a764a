package com.syrorix.xilin.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.syrorix.xilin.R;
import com.squareup.picasso.Picasso;

public class ImageLoader2 {
    public static void loadPhotoFromUri(Context context, Uri uri, ImageView to) {
        Picasso.with(context).load(uri).error(R.drawable.photo).placeholder(R.drawable.photo).transform(new ImageTransformation()).into(to);
    }

    public static void loadPhoto(Context context, String imgPath, ImageView to) {
        Picasso.with(context).load(imgPath != null ? imgPath : "").error(R.drawable.photo).placeholder(R.drawable.photo).transform(new ImageTransformation()).into(to);
    }

    public static void loadHeadPic(Context context, String imgPath, ImageView to) {
        Picasso.with(context).load(imgPath != null ? imgPath : "").error(R.drawable.mj_head_pic).placeholder(R.drawable.mj_head_pic).transform(new ImageTransformation()).into(to);
    }

    public static void loadHeadPicWithTransform(Context context, String imgPath, ImageView to) {
        Picasso.with(context).load(imgPath != null ? imgPath : "").error(R.drawable.mj_head_pic).placeholder(R.drawable.mj_head_pic).transform(new ImageTransformation()).into(to);
    }

    public static void loadCameraIcon(Context context, String imgPath, ImageView to) {
        Picasso.with(context).load(imgPath != null && !imgPath.isEmpty() ? imgPath : null).error(R.drawable.camera_icon).placeholder(R.drawable.camera_icon).into(to);
    }

    public static void loadCarImage(Context context, String imgPath, ImageView to) {
        Picasso.with(context).load(imgPath != null ? imgPath : "").error(R.drawable.car_default).placeholder(R.drawable.car_default).transform(new ImageTransformation()).into(to);
    }

    public static void loadCatImage(Context context, String imgPath, ImageView to) {
        Picasso.with(context).load(imgPath != null ? imgPath : "").error(R.drawable.cat).placeholder(R.drawable.cat).transform(new ImageTransformation()).into(to);
    }

    public static void loadCatImageFromUri(Context context, Uri uri, ImageView to) {
        Picasso.with(context).load(uri).error(R.drawable.cat).placeholder(R.drawable.cat).transform(new ImageTransformation()).into(to);
    }

    public static void loadPhotoNoTransform(Context context, String imgPath, ImageView to) {
        Picasso.with(context).load(imgPath != null && !imgPath.isEmpty() ? imgPath : null).error(R.drawable.photo).placeholder(R.drawable.photo).into(to);
    }

    public static void loadPoliceImage(Context context, String imgPath, ImageView to) {
        Picasso.with(context).load(imgPath != null ? imgPath : "").error(R.drawable.police_pic).placeholder(R.drawable.police_pic).into(to);
    }

    public static void loadBackground(Context context, String imgPath, ImageView to) {
        Picasso.with(context).load(imgPath != null && !imgPath.isEmpty() ? imgPath : null).error(R.drawable.defaultbg).placeholder(R.drawable.defaultbg).into(to);
    }

    public static void loadResponseImage(Context context, String imgPath, ImageView to) {
        Picasso.with(context).load(imgPath != null && !imgPath.isEmpty() ? imgPath : null).error(R.drawable.response_default_image).placeholder(R.drawable.response_default_image).into(to);
    }

    public static void loadBackgroundFromUri(Context context, Uri uri, ImageView to) {
        Picasso.with(context).load(uri).error(R.drawable.defaultbg).placeholder(R.drawable.defaultbg).into(to);
    }

    public static void loadDefaultImage(Context context, String imgPath, ImageView to) {
        Picasso.with(context).load(imgPath != null && !imgPath.isEmpty() ? imgPath : null).error(R.drawable.default_pic).placeholder(R.drawable.default_pic).into(to);
    }

    public static void loadDefaultImageFromResource(Context context, int resuserId, ImageView to) {
        Picasso.with(context).load(resuserId).error(R.drawable.default_pic).placeholder(R.drawable.default_pic).into(to);
    }

    public static void loadRoundHeader(Context context, String imgPath, ImageView to) {
        Picasso.with(context).load(imgPath != null ? imgPath : "").error(R.drawable.default_ract_header).placeholder(R.drawable.default_ract_header).into(to);
    }

    public static void loadDefaultImageFromUri(Context context, Uri uri, ImageView to) {
        Picasso.with(context).load(uri).error(R.drawable.default_pic).placeholder(R.drawable.default_pic).into(to);
    }

    public static void loadResizedUri(Context context, Uri uri, ImageView iv, int width, int height) {
        Picasso.with(context).load(uri).error(R.drawable.default_pic).placeholder(R.drawable.default_pic).resize(width, height).centerCrop().into(iv);
    }

    public static void loadResizedUrl(Context context, String path, ImageView iv, int width, int height) {
        Picasso.with(context).load(path != null ? path : "").error(R.drawable.default_pic).placeholder(R.drawable.default_pic).resize(width, height).centerCrop().into(iv);
    }
}
