package com.brinovia.news.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 选择头像：拍照或从相册选取，再剪裁。结果在 Activity 的 onActivityResult 中按请求码处理：
 * 168 拍照、169 相册 → doCropPhoto；170 剪裁完成 → getCropPath
 */
public class PictureActivityUtil {

	/** 拍照 */
	private static final int PHOTO_CAMERA = 168;
	/** 从相册选取 */
	private static final int PHOTO_PICK = 169;
	/** 剪裁 */
	private static final int PHOTO_CROP = 170;

	/** 拍照保存的图片 */
	private static File getCameraFile() {
		return new File(getDir(), "camera.jpg");
	}

	/** 剪裁后的头像 */
	private static File getCropFile() {
		return new File(getDir(), "crop.jpg");
	}

	private static File getDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "news");
		dir.mkdirs();
		return dir;
	}

	/**
	 * 弹出选择框：拍照或从相册选取
	 */
	public static void doPickPhotoAction(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("设置头像")
				.setItems(new String[] { "拍照", "从相册选择" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == 0) {
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(getCameraFile()));
									activity.startActivityForResult(intent,
											PHOTO_CAMERA);
								} else {
									Intent intent = new Intent(Intent.ACTION_PICK);
									intent.setType("image/*");
									activity.startActivityForResult(intent,
											PHOTO_PICK);
								}
							}
						}).setNegativeButton("取消", null).show();
	}

	/**
	 * 剪裁拍到或选中的图片（1:1）
	 * 
	 * @param data 相册返回的数据；拍照时图片在 camera.jpg 中
	 */
	public static void doCropPhoto(Activity activity, Intent data) {
		Uri uri;
		if (data != null && data.getData() != null) {
			uri = data.getData();
		} else {
			uri = Uri.fromFile(getCameraFile());
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getCropFile()));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, PHOTO_CROP);
	}

	/**
	 * 剪裁后头像文件的路径
	 */
	public static String getCropPath(Activity activity, Intent data) {
		return getCropFile().getAbsolutePath();
	}
}
