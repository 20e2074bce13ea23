/*
 * Builds a camera-capture intent that writes a new JPEG into a given directory, then reads that
 * file back to produce a scaled copy and a "thumb_" copy beside it. setIntent must run first,
 * because it sets path, name and fileName, which both getPhotos methods read. Processing decodes
 * with power-of-two downsampling in revitionImageSize, reads the EXIF rotation through
 * readPictureDegree, and passes the target size and degree to ImageTools.zoomBitmap. The static
 * getThumbPhoto separately shrinks an existing file to at most 300 pixels wide.
 */
package com.dalronex.blockchain.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.dalronex.blockchain.presentation.model.AttachmentDto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 照相机操作
 */
public class TakePhoto {
	/**
	 * path is the directory, name the generated file name and fileName their plain concatenation;
	 * all three are set together by setIntent.
	 */
	private String name;
	private String fileName;
	private int size;
	private String path;
	private int REQUEST_CODE;  //请求类型
	private File destination;
	private Context mContext;
	private AttachmentDto attachment;
	/**
	 * Bitmaps from the last getPhotos call: bitmap is recycled once it has been scaled, and
	 * newBitmap is recycled by getPhotos() but returned live by getPhotos(int).
	 */
	Bitmap bitmap;
	Bitmap newBitmap;
	/**
	 * 初始化拍照窗口
	 * 
	 * @param requestCode
	 */
	public TakePhoto(int requestCode, Context context) {
		REQUEST_CODE = requestCode;
		mContext = context;
	}
	/**
	 * 获取缩略图
	 * 
	 * @param path
	 * @param name
	 * @return
	 */
	public static Bitmap getThumbPhoto(String path, String name) {
		// Caps the width at 300: a 1200x900 file gives nunber 4 and a 300x225 target, while a file
		// 300 wide or less keeps its size; either way it is saved under path plus name at quality
		// 100.
		float dip = 300f;
		Bitmap bitmap = BitmapFactory.decodeFile(path + name);
		Bitmap newBitmap = null;
		if (bitmap == null) {
			ToastUtils.show("裁剪失败", Toast.LENGTH_SHORT);
		} else {
			int bitmapW = bitmap.getWidth();
			if (bitmapW > dip) {
				float nunber = bitmap.getWidth() / dip;
				newBitmap = ImageTools.zoomBitmap(bitmap,
						bitmap.getWidth() / nunber, bitmap.getHeight() / nunber,
						0);
			} else {
				newBitmap = bitmap;
			}
			ImageTools.savePhotoToSDCard(newBitmap, path, name, 100);
			AttachmentDto attachmentDto = new AttachmentDto();
			attachmentDto.setName(name);
			attachmentDto.setUrl(path + name);
		}
		return newBitmap;
	}
	
	/**
	 * 读取图片属性：旋转的角度
	 * @param path 图片绝对路径
	 * @return degree旋转的角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			// An IOException, or any orientation other than the three quarter turns (including the
			// flipped ones), leaves degree at 0.
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		
		} catch (IOException e) {
		}
		return degree;
	}


	
	
	
	/**
	 * 获取附件
	 * @return
	 */
	public AttachmentDto getAttachment() {
		return attachment;
	}
	public int getSize() {
		return size;
	}

	public String getName() {
		return name;
	}

	public String getFileName() {
		return fileName;
	}
	/**
	 * 设置意图参数
	 * @return
	 */
	public Intent setIntent(String photoPath) {
		this.path = photoPath;
		// photoPath is joined without a separator, so it must end with one; the name is the
		// current time in milliseconds plus ".jpg", and the full path is also stored under
		// "photourl".
		name = Long.toString(System.currentTimeMillis()) + ".jpg";
		fileName = photoPath + name;
		if(!new File(photoPath).exists()) {
			new File(photoPath).mkdirs();
		}
		destination =new File(fileName);
		PreferencesUtils.putString(mContext, "photourl", fileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(destination));

		return intent;
	}
	
	public AttachmentDto  getPhotos() {
		try {
			bitmap = revitionImageSize(fileName, 1000);

			int degree = readPictureDegree( fileName);

			float nunber;
			// Under a 90 or 270 orientation the stored height is the side that displays as width,
			// so that side is scaled to 800: a 750x1000 decode at degree 90 gives nunber 1.25 and
			// a 600x800 target.
			if (degree == 90 || degree == 270) {
				nunber = bitmap.getHeight() / 800f;
			} else {
				nunber = bitmap.getWidth() / 800f;
			}
			newBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / nunber,
					bitmap.getHeight() / nunber,degree);


			bitmap.recycle();

			ImageTools.savePhotoToSDCard(newBitmap, path, name, 90);
			// extractThumbnail center-crops a square whose side is 3/8 of the width, for example
			// 300x300 from an 800-wide image; it is saved at quality 50.
			Bitmap thumb = ThumbnailUtils.extractThumbnail(newBitmap,
					newBitmap.getWidth() * 3 / 8, newBitmap.getWidth() * 3 / 8);
			ImageTools.savePhotoToSDCard(thumb, path, "thumb_" + name, 50);
			thumb.recycle();

			newBitmap.recycle();
			
			AttachmentDto attachmentDto = new AttachmentDto();
			attachmentDto.setName(name);
			attachmentDto.setUrl(fileName);
			attachmentDto.setUrlPre(path + "thumb_" + name);
			return attachmentDto;
		} catch (IOException e) {
			return null;
		}
	}
	/**
	 * 读取结果的处理
	 */
	public  Bitmap getPhotos(int values) {
		try {
			// Same steps as getPhotos(), but with values as the display width and a thumbnail that
			// keeps the aspect ratio at 3/8 of each side.
			bitmap = revitionImageSize(fileName, 1000);
			int degree = readPictureDegree( fileName);

			float nunber;
			if (degree == 90 || degree == 270) {
				nunber = bitmap.getHeight() / (float)values;
			} else {
				nunber = bitmap.getWidth() /(float) values;
			}
			newBitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / nunber,
					bitmap.getHeight() / nunber ,degree);

			bitmap.recycle();

			ImageTools.savePhotoToSDCard(newBitmap, path, name, 90);
			Bitmap thumb = ImageTools.zoomBitmap(newBitmap,
					newBitmap.getWidth() * 3 / 8, newBitmap.getHeight() * 3 / 8,0);
			ImageTools.savePhotoToSDCard(thumb, path, "thumb_" + name, 50);
			thumb.recycle();

			return newBitmap;
		} catch (IOException e) {
			Log.e("takePhoto", "IOException :", e);
		}
		return null;
	}
	
	
	/**
	 * 按尺寸缩小采样读取图片
	 * @param path
	 * @param size
	 * @return
	 * @throws IOException
	 */
	public  Bitmap revitionImageSize(String path,int size) throws IOException {   
        InputStream temp = new FileInputStream(new File(path));   
        BitmapFactory.Options options = new BitmapFactory.Options();   
        options.inJustDecodeBounds = true;   
        BitmapFactory.decodeStream(temp, null, options);   
        temp.close();  
        //计算缩放比例  
        int i;   
        // Finds the smallest shift that brings the width to size or below: for width 3000 and size
        // 1000 the loop stops at i=2, so inSampleSize is 4 and the result is about 750 wide.
        for (i = 0; options.outWidth >> i > size; i++);   
        //重新设置options  
        InputStream temp1 = new FileInputStream(new File(path));   
        options.inSampleSize = (int) Math.pow(2.0D, i);   
        options.inJustDecodeBounds = false;   
        Bitmap bm;
        try {
            bm = BitmapFactory.decodeStream(temp1, null, options);   
        } finally {
            temp1.close();
        }
          
        return bm;   
    }   
}
