/*
 * Collects a feedback report made of text, a contact phone number and up to two screenshots, then
 * uploads it through HttpHelper with the category code that HelpContactChoiceActivity left in
 * questionType. Screenshots come from the camera or the gallery through startActivityForResult;
 * getPhotoPath resolves the returned URI to a file path, decodes a bitmap bounded by the screen
 * size, shows it in the next free slot and writes a JPEG copy into fileList. imageCount, the two
 * slot frames, myBitmap and fileList have to change together whenever an image is added or
 * deleted. Submission reads the current user from the local database, and success or back leaves
 * this screen with the shared transition animations.
 */
package com.bravinex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravinex.bean.UserNowBean;
import com.bravinex.httphelper.HttpHelper;
import com.sp.util.commonutils.AndroidUtil;
import com.sp.util.commonutils.StringUtil;
import com.sp.util.commonutils.ViewUtil;
import com.sp.util.db.SQLiteEasyHelper;
import com.sp.util.other.RegexPattern;
import com.sp.util.overwrite.OnAllClickListener;
import com.sp.util.warnview.SPPopupWarn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HelpContactUpActivity extends Activity {
	/**
	 * Static, and replaced on each submit by the rows of a UserNowBean query; userNowBean, the
	 * first row, supplies the user id sent with the report. If the query returns null, whatever
	 * value is already held here is used.
	 */
	protected static List<UserNowBean> usersList = new ArrayList<>();
	protected static UserNowBean userNowBean= new UserNowBean();
	
	private Context context;
	
	private int[] views;
	private Button btn_title_back;
	private ImageView iv_title_text, iv_feedback_screenshot_1, iv_feedback_screenshot_2;
	private TextView tv_feedback_screenshot_add;
	private Button btn_feedback;
	private EditText et_feedback_content, et_feedback_phone_num;
	/**
	 * Ranges from 0 to 2: the number of filled screenshot slots, and it also picks which slot
	 * getPhotoPath fills next.
	 */
	private int imageCount = 0;// 记录图片上传的数量
	private ImageView btn_feedback_screenshot_delete_1, btn_feedback_screenshot_delete_2;
	private FrameLayout fl_feedback_screenshot_1, fl_feedback_screenshot_2;
	/**
	 * Saved JPEG copies in slot order; index 0 belongs to slot 1 and is uploaded as image1.
	 */
	private List<File> fileList = new ArrayList<File>();
	
	/**
	 * 问题类型
	 */
	public static String questionType = "";
	
	
    // 用来标识请求照相功能的activity
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
    
    // 用来标识请求gallery的activity
    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	/**
	 * Set before launching the camera, which writes to this URI; getPhotoPath reads it instead of
	 * the result intent for camera shots. It is kept in the saved state in case this activity is
	 * recreated while the camera is open.
	 */
	private Uri photoUri;
	private String picPath;
	/**
	 * The last decoded bitmap; the first-slot delete handler reuses it when two images are shown,
	 * since by then it holds the second image.
	 */
	private Bitmap myBitmap;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target URI written by onSaveInstanceState.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}

		context = this;
		LayoutInflater inflater = LayoutInflater.from(context);
		View layoutView = inflater.inflate(ViewUtil.getId(context, "biubiu_help_contact_up", "layout"), null);
		setContentView(layoutView);
		findView();
		fillData();
		AndroidUtil.addActivity(HelpContactUpActivity.this);
	}

	private void findView() {
		this.views = new int[] { 
				ViewUtil.getId(context, "iv_title_text", "id"),
				ViewUtil.getId(context, "btn_title_back", "id"), 
				ViewUtil.getId(context, "biubiu_et_feedback_content", "id"),
				ViewUtil.getId(context, "biubiu_et_feedback_phone_num", "id"),
				ViewUtil.getId(context, "biubiu_iv_feedback_screenshot_1", "id"),
				ViewUtil.getId(context, "biubiu_btn_feedback_screenshot_delete_1", "id"),
				ViewUtil.getId(context, "biubiu_iv_feedback_screenshot_2", "id"),
				ViewUtil.getId(context, "biubiu_btn_feedback_screenshot_delete_2", "id"),
				ViewUtil.getId(context, "biubiu_tv_feedback_screenshot_add", "id"),
				ViewUtil.getId(context, "biubiu_btn_feedback", "id"),
				ViewUtil.getId(context, "biubiu_fl_feedback_screenshot_1", "id"),
				ViewUtil.getId(context, "biubiu_fl_feedback_screenshot_2", "id") };

		iv_title_text = (ImageView)findViewById(views[0]);
		btn_title_back = (Button)findViewById(views[1]);
		et_feedback_content = (EditText) findViewById(views[2]);
		et_feedback_phone_num = (EditText) findViewById(views[3]);
		iv_feedback_screenshot_1 = (ImageView) findViewById(views[4]);
		btn_feedback_screenshot_delete_1 = (ImageView) findViewById(views[5]);
		iv_feedback_screenshot_2 = (ImageView) findViewById(views[6]);
		btn_feedback_screenshot_delete_2 = (ImageView) findViewById(views[7]);
		tv_feedback_screenshot_add = (TextView) findViewById(views[8]);
		btn_feedback = (Button) findViewById(views[9]);
		fl_feedback_screenshot_1 = (FrameLayout) findViewById(views[10]);
		fl_feedback_screenshot_2 = (FrameLayout) findViewById(views[11]);
		
		btn_title_back.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
			
			@Override
			public void onClicked(View view) {
				onKeyBack();
			}
		}));
		
		/**
		 * “添加截图”、“删除截图”、“提交”按钮添加监听器
		 */
		tv_feedback_screenshot_add.setOnClickListener(new OnAllClickListener(new OnAllClickListener.OnThisClicked() {
			
			@Override
			public void onClicked(View view) {
				selectImageview();
			}
		}));
		btn_feedback_screenshot_delete_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With two images, deleting the first shifts the second into slot 1: myBitmap
				// holds the second bitmap, slot 2 is hidden, the add button returns, and
				// fileList.remove(0) moves the second file to index 0. With one image the count
				// drops to 0 and slot 1 is hidden.
				imageCount = imageCount - 1;
				if (imageCount == 0) {
					fl_feedback_screenshot_1.setVisibility(View.GONE);
				} else {
					iv_feedback_screenshot_1.setImageBitmap(myBitmap);
					fl_feedback_screenshot_2.setVisibility(View.GONE);
					tv_feedback_screenshot_add.setVisibility(View.VISIBLE);
				}
				fileList.remove(0);
			}
		});
		btn_feedback_screenshot_delete_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Slot 2 is visible only when two images exist; its file is at index 1, and the
				// add button hidden when slot 2 was filled is shown again.
				fl_feedback_screenshot_2.setVisibility(View.GONE);
				tv_feedback_screenshot_add.setVisibility(View.VISIBLE);
				imageCount = imageCount - 1;
				fileList.remove(1);
			}
		});
		btn_feedback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitQuestion();
			}
		});
	}

	private void fillData() {
		iv_title_text.setImageResource(ViewUtil.getId(context, "biubiu_ic_img_title_text_contact_custum", "drawable"));
	}
	
	/**
	 * 提交问题
	 */
	private void submitQuestion(){
		// Both fields must be non-blank after trimming; otherwise a toast is shown and nothing is
		// sent.
		if(StringUtil.isBlank(et_feedback_content.getText().toString().trim()) || StringUtil.isBlank(et_feedback_phone_num.getText().toString().trim())){
			SPPopupWarn.showSPToast(context, "反馈内容和联系手机不能为空，请填写正确后提交", Toast.LENGTH_LONG);
		}else{
			// Caps the content field at 1000 characters once a submit with both fields filled is
			// attempted.
			et_feedback_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
			// The phone check runs on the untrimmed text, so any surrounding spaces are judged by
			// RegexPattern.isPhone too.
			if(RegexPattern.isPhone(et_feedback_phone_num.getText().toString())){
				Map<String, File> pictures = new HashMap<>();
				// Maps fileList to upload keys: one file gives only image1, two give image1 and
				// image2, and none sends an empty map.
				if (fileList.size() > 0) {
					if (fileList.size() == 1) {
						pictures.put("image1", fileList.get(0));
					} else {
						pictures.put("image1", fileList.get(0));
						pictures.put("image2", fileList.get(1));
					}
				}
				try {
					// The table is queried twice; the first row of the second result is taken as
					// the current user.
					if(SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null)!=null){
						usersList = SQLiteEasyHelper.getInstance().queryListEDB(UserNowBean.class, null, null);
						userNowBean = usersList.get(0);
					}
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
				try {
					// The content and phone are sent untrimmed; on onBack the user is told to
					// wait, UserCenterActivity opens and this screen finishes.
					HttpHelper.getInstance().biuSubmitQuestion(context, questionType, userNowBean.getUserId(), et_feedback_content.getText().toString(), et_feedback_phone_num.getText().toString(), pictures, 
							new HttpHelper.BIUHttpCallback() {
						
						@Override
						public void onBack(JSONObject object) {
							SPPopupWarn.showSPToast(context, "提交问题成功，请耐心等待客服反馈!", Toast.LENGTH_LONG);
							Intent intent = new Intent(HelpContactUpActivity.this, UserCenterActivity.class);
							HelpContactUpActivity.this.startActivity(intent);
							finish();
							overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
						}
					}); 
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else{
				// An invalid phone number leaves the form in place with an error on that field.
				et_feedback_phone_num.requestFocus();
				et_feedback_phone_num.setError("手机号格式不正确");
			}
		}
		
	}
	
	/**
	 * 选择图片获取方式
	 */
	private void selectImageview() {
		// show() is called before the window content is replaced with sp_alert_dialog_layout; the
		// left option opens the camera and the right the gallery, each dismissing the dialog
		// first.
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口里的内容,加载自定义的内容窗体
		window.setContentView(ViewUtil.getId(context, "sp_alert_dialog_layout", "layout"));// sp_alert_dialog_layout
		TextView tv_sp_alert_title = (TextView) window.findViewById(ViewUtil.getId(context, "tv_sp_alert_title", "id"));
		tv_sp_alert_title.setVisibility(View.GONE);
		TextView tv_sp_alert_message = (TextView) window.findViewById(ViewUtil.getId(context, "tv_sp_alert_message", "id"));
		tv_sp_alert_message.setText("选择照片获取方式");
		LinearLayout ll_sp_alert_left_btn = (LinearLayout) window.findViewById(ViewUtil.getId(context, "ll_sp_alert_left_btn", "id"));
		TextView tv_sp_alert_left_tx = (TextView) window.findViewById(ViewUtil.getId(context, "tv_sp_alert_left_tx", "id"));
		tv_sp_alert_left_tx.setText("相机拍照");
		LinearLayout ll_sp_alert_right_btn = (LinearLayout) window.findViewById(ViewUtil.getId(context, "ll_sp_alert_right_btn", "id"));
		TextView tv_sp_alert_right_tx = (TextView) window.findViewById(ViewUtil.getId(context, "tv_sp_alert_right_tx", "id"));
		tv_sp_alert_right_tx.setText("相册选取");

		ll_sp_alert_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				takePhoto();
			}
		});
		ll_sp_alert_right_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				pickPhoto();
			}
		});

	}
	
	/**
	 * 拍照上传
	 */
	private void takePhoto() {
		// Camera capture needs mounted external storage; otherwise only a toast is shown.
		String path = Environment.getExternalStorageState();
        if (path.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // Inserts an empty row into the shared image store to get a URI for the camera to
            // write the photo to; getPhotoPath later queries this URI for the file path.
            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
        } else {
        	SPPopupWarn.showSPToast(context, "内存卡不存在", Toast.LENGTH_LONG);
        }
	}
	
	/**
	 * 相册选取
	 */
	private void pickPhoto() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT); 
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
	}
	
	// 对返回的结果监听
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK, including the user cancelling, shows an error toast and adds
		// nothing.
		if (resultCode == Activity.RESULT_OK) {
			getPhotoPath(requestCode, data);
		} else {
			SPPopupWarn.showSPToast(context, "选择图片异常", Toast.LENGTH_LONG);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void getPhotoPath(int requestCode, Intent data){
		switch (requestCode) {
		// For a camera shot photoUri already points at the inserted image row, so data is not
		// read.
		case SELECT_PIC_BY_TACK_PHOTO:
			break;
		case SELECT_PIC_BY_PICK_PHOTO:
			if (data == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.makeText(this, "选择图片文件出错", Toast.LENGTH_LONG).show();
				return;
			}
			break;
		default:
			break;
		}

		// Resolves the URI to a file path through the DATA column; if the cursor is null, picPath
		// keeps its previous value.
		String[] pojo = {MediaStore.Images.Media.DATA};
		Cursor cursor = managedQuery(photoUri, pojo, null, null, null);
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndexOrThrow(pojo[0]);
			cursor.moveToFirst();
			picPath = cursor.getString(columnIndex);
		}
		CompressOptions compressOptions = new CompressOptions();
		// Decoded images are bounded by the display size, replacing the 400x800 defaults.
		compressOptions.maxWidth = getWindowManager().getDefaultDisplay().getWidth();
		compressOptions.maxHeight = getWindowManager().getDefaultDisplay().getHeight();
		// Only paths ending in .png, .PNG, .jpg or .JPG pass; any other ending, such as .jpeg, is
		// rejected with a toast.
		if (picPath == null || !(picPath.endsWith(".png") || picPath.endsWith(".PNG")|| picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))) {
			Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
			} else {
			myBitmap = compressFromPath(context, compressOptions, picPath); //获取bitmap
			if (myBitmap == null) {
				Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
				return;
			}
			// imageCount chooses the slot: 0 fills slot 1, and 1 fills slot 2 and hides the add
			// button so a third cannot be requested from the screen.
			switch (imageCount) {
				case 0:
					fl_feedback_screenshot_1.setVisibility(View.VISIBLE);
					iv_feedback_screenshot_1.setImageBitmap(myBitmap);
					imageCount = imageCount + 1;
					break;
				case 1:
					fl_feedback_screenshot_2.setVisibility(View.VISIBLE);
					iv_feedback_screenshot_2.setImageBitmap(myBitmap);
					tv_feedback_screenshot_add.setVisibility(View.GONE);
					imageCount = imageCount + 1;
					break;
				default:
					break;
			}
			// 加入到待上传集合
			String fileName = picPath.substring(picPath.lastIndexOf("/") + 1);
			compressOptions.destSaveFile = saveMyBitmap(fileName, myBitmap);
			// Appended in the order the slots were filled, which the delete handlers rely on when
			// removing by index.
			fileList.add(compressOptions.destSaveFile);
		}
	}
	
	/**
	 * Sizing limits for compressFromPath; destSaveFile records the copy written for upload.
	 */
	public class CompressOptions {

		public static final int DEFAULT_WIDTH = 400;
		public static final int DEFAULT_HEIGHT = 800;

		public int maxWidth = DEFAULT_WIDTH;
		public int maxHeight = DEFAULT_HEIGHT;

		public Bitmap.CompressFormat imgFormat = Bitmap.CompressFormat.JPEG;

		public File destSaveFile;
	}
	 
	/**
	 * Reads only the image bounds first, computes a target that fits maxWidth by maxHeight with
	 * the aspect kept, decodes with a power-of-two sample size, then resizes exactly if still
	 * larger. Example with a 1080x1920 display and a 3000x4000 photo: the target is 1080x1440,
	 * sample size 2 decodes about 1500x2000, which is then scaled to 1080x1440. Returns null when
	 * the file cannot be decoded.
	 */
	public Bitmap compressFromPath(Context context, CompressOptions compressOptions, String srcFilePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// 先只解码图片边界，目的是为估算最佳压缩值
		BitmapFactory.decodeFile(srcFilePath, opts);
		int actualWidth = opts.outWidth;
		int actualHeight = opts.outHeight;
		int desiredWidth = getResizedDimension(compressOptions.maxWidth, compressOptions.maxHeight, actualWidth, actualHeight);
		int desiredHeight = getResizedDimension(compressOptions.maxHeight, compressOptions.maxWidth, actualHeight, actualWidth);
		// 真正加载bitmap
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = findBestSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
		Bitmap tempBitmap = BitmapFactory.decodeFile(srcFilePath, opts);
		// 增加缩放，保证图片不会扭曲
		if (tempBitmap != null && (tempBitmap.getWidth() > desiredWidth || tempBitmap.getHeight() > desiredHeight)) {
			Bitmap newBitMap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
			// The sampled bitmap is recycled only after the scaled copy exists, since
			// createScaledBitmap reads from it.
			tempBitmap.recycle();
			tempBitmap = newBitMap;
		}
		return tempBitmap;
	}
	
	/**
	 * Largest power of two not above the smaller shrink ratio, so the sampled image stays at least
	 * as large as the target on both sides. Example: ratios 2.78 and 2.78 give 2; ratios 5 and 3
	 * give 2; any ratio below 2 gives 1.
	 */
	private int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
		double wr = (double) actualWidth / desiredWidth;
		double hr = (double) actualHeight / desiredHeight;
		double ratio = Math.min(wr, hr);
		float n = 1.0f;
		while ((n * 2) <= ratio) {
			n *= 2;
		}
		return (int) n;
	}
	
	/**
	 * 按比例计算最佳宽高
	 */
	private int getResizedDimension(int maxPrimary, int maxSecondary,int actualPrimary,int actualSecondary){
		// If no dominant value at all, just return the actual.
		if ((maxPrimary == 0) && (maxSecondary == 0)) {
			return actualPrimary;
		}
		// If primary is unspecified, scale primary to match secondary's scaling ratio.
		if (maxPrimary == 0) {
			// Example: maxSecondary 800 with actual 400 by 1600 gives ratio 0.5, so the primary
			// becomes 200.
			double ratio = (double) maxSecondary / (double) actualSecondary;
			return (int) (actualPrimary * ratio);
		}
		if (maxSecondary == 0) {
			return maxPrimary;
		}
		// Starts at maxPrimary and shrinks it if the matching secondary side would exceed
		// maxSecondary. Example: limits 1080 and 1920, actual 3000 by 4000: ratio 1.333, and 1080
		// x 1.333 = 1440 fits under 1920, so 1080. Swapped, limits 1920 and 1080, actual 4000 by
		// 3000: ratio 0.75, and 1920 x 0.75 = 1440 exceeds 1080, so 1080 / 0.75 = 1440.
		double ratio = (double) actualSecondary / (double) actualPrimary;
		int resized = maxPrimary;
		if (resized * ratio > maxSecondary) {
			resized = (int) (maxSecondary / ratio);
		}
		return resized;
	}
	/**
	 * Writes the bitmap as JPEG at quality 50 into BIUSDK under the app's external files folder,
	 * overwriting a file of the same name; returns null if the write throws.
	 */
	public File saveMyBitmap(String bitName, Bitmap myBitmap) {
		// The app's own external folder: the app may not write a fixed /sdcard path (targetSdk 34).
		File file = new File(getExternalFilesDir(null), "BIUSDK/");
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(getExternalFilesDir(null), "BIUSDK/" + bitName);
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			myBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			file = null;
			e.printStackTrace();
		}
		return file;
	}
	
	private void onKeyBack() {
		// Back opens the category screen as a new instance, which reads its static bundle for the
		// contact details.
		Intent intent = new Intent(HelpContactUpActivity.this, HelpContactChoiceActivity.class);
		HelpContactUpActivity.this.startActivity(intent);
		finish();
		overridePendingTransition(ViewUtil.getId(context, "biubiu_ac_enter", "anim"), ViewUtil.getId(context, "biubiu_ac_exit", "anim"));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through onKeyBack; the key event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onKeyBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target across recreation; onCreate restores it under the same key.
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onDestroy() {
		SPPopupWarn.dismissSPLoadingDialog();
		super.onDestroy();
	}

}
