/*
 * Collects stateless helpers used across the live screens. They cover version comparison, strings,
 * image loading through Glide, permissions, clipboard, the kick-out dialog and circle bitmaps.
 * Each method works only from its arguments and the Android services reached through the given
 * context or activity. The one side effect outside the screen is showKickOut, which clears the
 * saved preferences and restarts at the login activity.
 */
package com.privevel.kekebo.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SPStaticUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.privevel.kekebo.login.MyLoginActivityA;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用工具
 */
public class TCUtils {

    /**
     * 版本号转成可比较的整数，如 1.2.3 -> 1002003
     */
    public static int versioncode(String version) {
        int code = 0;
        // Trace "1.2.3": the code goes 0*1000+1=1, then 1*1000+2=1002, then 1002*1000+3=1002003.
        // Each part takes three decimal places, so a part of 1000 or more spills into the part
        // before it.
        for (String part : version.split("\\.")) {
            // Non-digits are stripped, so "3-beta" counts as 3 and a part with no digits counts as
            // 0.
            String digits = part.replaceAll("\\D", "");
            code = code * 1000 + (digits.isEmpty() ? 0 : Integer.parseInt(digits));
        }
        return code;
    }

    /**
     * 设备唯一标识
     */
    public static String getId(Context context) {
        // Returns the system ANDROID_ID string for this device and app signing key.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 超过长度的字符串截断并加省略号
     */
    public static String getLimitString(String source, int length) {
        // A null source comes back unchanged. Example: ("abcdef", 4) gives "abcd...", so the
        // result is length plus three characters.
        if (source != null && source.length() > length) {
            return source.substring(0, length) + "...";
        }
        return source;
    }

    public static void showPicWithUrl(Context context, ImageView view, String url, int defaultRes) {
        // An empty or null URL shows the default at once, without starting a Glide request.
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultRes);
        } else {
            Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(view);
        }
    }

    /**
     * 模糊背景：缩小后放大，失败时显示默认图
     */
    public static void blurBgPic(Context context, final ImageView view, String url, final int defaultRes) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defaultRes);
            return;
        }
        // Loading a tiny bitmap, requested at 24 by 24 pixels, drops nearly all detail, which is
        // what produces the blur.
        Glide.with(context).asBitmap().load(url).override(24, 24).error(defaultRes).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The bitmap is scaled up eight times, for example 24 by 24 to 192 by 192, and the
                // filtering smears the pixels into a blur.
                view.setImageBitmap(Bitmap.createScaledBitmap(resource, resource.getWidth() * 8, resource.getHeight() * 8, true));
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                view.setImageResource(defaultRes);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, so the
     * exception is the "no" answer.
     */
    public static boolean isInstallApk(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 账号在别处登录：提示后回到登录页
     */
    public static void showKickOut(final Context context) {
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage("您的账号已在其他设备登录,请重新登录")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removes every value in the default SharedPreferences before returning to
                        // login.
                        SPStaticUtils.clear();
                        Intent intent = new Intent(context, MyLoginActivityA.class);
                        // CLEAR_TASK finishes every existing activity so Back cannot return to the
                        // old session, and NEW_TASK is required for it and for non-activity
                        // contexts.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
                }).show();
    }

    public static String getClipboardContent(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        // Returns null when the clipboard is empty or its first item has no text, for example a
        // URI-only clip.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }

    /**
     * 摄像头和麦克风权限，缺少时申请
     */
    public static boolean checkRecordPermission(Activity activity) {
        List<String> permissions = new ArrayList<>();
        // Only the permissions not yet granted are collected, so the system dialog asks just for
        // those.
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
        }
        if (permissions.isEmpty()) {
            return true;
        }
        // Request code 100 is what the activity's onRequestPermissionsResult receives. The false
        // return means the answer arrives later, asynchronously.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), 100);
        return false;
    }

    /**
     * 文件名（不含路径）
     */
    public static String getName(String path) {
        // Without a slash lastIndexOf gives -1, so the whole string is returned; a trailing slash
        // gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * 相册返回的 Uri 转成文件路径
     */
    public static String getPath(Context context, Uri uri) {
        // A file URI already carries the path, and any other URI is resolved through the content
        // resolver's DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor on every path, and a null cursor is simply skipped
        // at close.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        // A URI with no matching row, or a null cursor, yields null.
        return null;
    }

    /**
     * 圆形图片，可带白色描边
     */
    public static Bitmap createCircleImage(Bitmap source, int borderWidth) {
        // The circle fits the shorter side, so the result is always a square bitmap.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the shader so the middle square is drawn. Example: for 200 by 100 the size is 100
        // and x shifts by -50, cropping 50 pixels from each side.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float radius = size / 2f;
        // The filled circle is shrunk by the border width to leave a ring for the stroke.
        canvas.drawCircle(radius, radius, radius - borderWidth, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(0xFFFFFFFF);
            border.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so a radius of radius - borderWidth/2 makes the
            // ring run from radius - borderWidth out to the bitmap edge.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, border);
        }
        return target;
    }
}
