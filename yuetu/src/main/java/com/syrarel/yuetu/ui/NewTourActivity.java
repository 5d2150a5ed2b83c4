/*
 * Runs the screen for writing a new post, which holds text, photos from the local file system and
 * an optional location. Photo paths go into tourPhotoList. They come from SelectMultiPhotoActivity
 * (request 2) or from NewTourPicBrowserActivity after deletions, and showPhotoToPage rebuilds the
 * grid from that list after each change. A location picked in LocationSelectorActivity is kept in
 * poi. On save, a post with no photos sends a text-only request. Otherwise each photo is written
 * as two resized JPEGs, these are zipped, and the archive is sent with the list of large-image
 * names. A success closes the screen with RLT_CODE_REFRESH_TOUR.
 */
package com.syrarel.yuetu.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrarel.acommon.dto.UploadFileRequestDto;
import com.syrarel.acommon.http.BaseResponseListener;
import com.syrarel.acommon.kits.ImageKit;
import com.syrarel.acommon.kits.MessageKit;
import com.syrarel.acommon.kits.RequestKit;
import com.syrarel.yuetu.AppUrls;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.component.SelectMultiPhotoActivity;
import com.syrarel.yuetu.dao.LoginUserDao;
import com.syrarel.yuetu.dto.BigImageDto;
import com.syrarel.yuetu.dto.LoginUserDto;
import com.syrarel.yuetu.kits.CommonKit;
import com.syrarel.yuetu.requestdto.PostTourReqDto;
import com.syrarel.yuetu.requestdto.PostTourWithPicReqDto;
import com.syrarel.yuetu.responsedto.BaseRespDto;
import com.syrarel.yuetu.responsedto.SinaPoiRespDto;
import com.syrarel.yuetu.utils.StringUtils;
import com.syrarel.yuetu.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewTourActivity extends BaseCanBackActivity {

	private final static int PHOTO_IMAGE_WIDTH_DP = 80;
	private final static int PHOTO_IMAGE_HEIGHT_DP = 80;
	private ViewGroup photoLayout = null;
	private TextView tvAddPhoto = null;
	private ImageView ivAddPhoto = null;
	private ImageView ivPhoto1 = null;
	private ImageView ivPhoto2 = null;
	private ImageView ivPhoto3 = null;
	private ImageView ivPhoto4 = null;
	private ImageView ivPhoto5 = null;
	private ImageView ivPhoto6 = null;
	private ImageView ivPhoto7 = null;
	private ImageView ivPhoto8 = null;
	private ImageView ivPhoto9 = null;

	private EditText etContent = null;

	private TextView tvAddLocate = null;

	/**
	 * The nine photo slots, in id order. Slot i shows tourPhotoList entry i, and clicking it opens
	 * the browser at index i.
	 */
	private List<ImageView> ivList = null;

	/**
	 * Null until the picker first returns. It is only ever replaced as a whole, never edited in
	 * place.
	 */
	private ArrayList<String> tourPhotoList = null; //图片在SD卡的路径

	/**
	 * Null means no location. Otherwise its title, "lat,lon" coordinate and poiid are copied into
	 * whichever post request is sent.
	 */
	private SinaPoiRespDto poi = null;

	@Override
	public int getLayoutId() {
		return R.layout.activity_new_tour;
	}

	@Override
	protected void doCreateEvent(Bundle savedInstanceState) {
		super.doCreateEvent(savedInstanceState);
		setImmerseLayout(findViewById(R.id.rl_title), 0);
	}

	@Override
	public String getScreenId() {
		return null;
	}

	@Override
	protected void onCreateDone() {
		super.onCreateDone();

		photoLayout = (ViewGroup) findViewById(R.id.fl_photo_list);

		tvAddPhoto = (TextView) findViewById(R.id.tv_add_photo);
		ivPhoto1 = (ImageView) findViewById(R.id.iv_photo1);
		ivPhoto2 = (ImageView) findViewById(R.id.iv_photo2);
		ivPhoto3 = (ImageView) findViewById(R.id.iv_photo3);
		ivPhoto4 = (ImageView) findViewById(R.id.iv_photo4);
		ivPhoto5 = (ImageView) findViewById(R.id.iv_photo5);
		ivPhoto6 = (ImageView) findViewById(R.id.iv_photo6);
		ivPhoto7 = (ImageView) findViewById(R.id.iv_photo7);
		ivPhoto8 = (ImageView) findViewById(R.id.iv_photo8);
		ivPhoto9 = (ImageView) findViewById(R.id.iv_photo9);

		etContent = (EditText) findViewById(R.id.et_content);

		tvAddLocate = (TextView) findViewById(R.id.tv_add_locate);


		//在进入到本页面前，将9个ImageView从容器中移除（他们需要具体的内容的时候再显示）
		photoLayout.removeView(ivPhoto1);
		photoLayout.removeView(ivPhoto2);
		photoLayout.removeView(ivPhoto3);
		photoLayout.removeView(ivPhoto4);
		photoLayout.removeView(ivPhoto5);
		photoLayout.removeView(ivPhoto6);
		photoLayout.removeView(ivPhoto7);
		photoLayout.removeView(ivPhoto8);
		photoLayout.removeView(ivPhoto9);

		// The order here must match the index given to showBigPic for each slot in doClickEvent.
		ivList = new ArrayList<ImageView>();
		ivList.add(ivPhoto1);
		ivList.add(ivPhoto2);
		ivList.add(ivPhoto3);
		ivList.add(ivPhoto4);
		ivList.add(ivPhoto5);
		ivList.add(ivPhoto6);
		ivList.add(ivPhoto7);
		ivList.add(ivPhoto8);
		ivList.add(ivPhoto9);

		tvAddPhoto.setOnClickListener(this);
		ivPhoto1.setOnClickListener(this);
		ivPhoto2.setOnClickListener(this);
		ivPhoto3.setOnClickListener(this);
		ivPhoto4.setOnClickListener(this);
		ivPhoto5.setOnClickListener(this);
		ivPhoto6.setOnClickListener(this);
		ivPhoto7.setOnClickListener(this);
		ivPhoto8.setOnClickListener(this);
		ivPhoto9.setOnClickListener(this);

		etContent.setOnClickListener(this);
		tvAddLocate.setOnClickListener(this);

		findViewById(R.id.tv_cancel).setOnClickListener(this);
		findViewById(R.id.tv_save).setOnClickListener(this);

	}

	@Override
	protected void doClickEvent(int viewId) {
		switch (viewId) {
			case R.id.tv_cancel:
				super.defaultBackHandle();
				break;
			case R.id.tv_save://保存转圈
				//如果没有添加图片，直接调用保存转圈接口
				//如果添加了图片，先进行图片压缩，然后调用上传照片的保存转圈接口
				if (tourPhotoList == null || tourPhotoList.size() == 0) {
					saveNewTour();
				} else {
					saveNewTourWithPic();
				}
				break;
			case R.id.iv_photo1:
				showBigPic(0);
				break;
			case R.id.iv_photo2:
				showBigPic(1);
				break;
			case R.id.iv_photo3:
				showBigPic(2);
				break;
			case R.id.iv_photo4:
				showBigPic(3);
				break;
			case R.id.iv_photo5:
				showBigPic(4);
				break;
			case R.id.iv_photo6:
				showBigPic(5);
				break;
			case R.id.iv_photo7:
				showBigPic(6);
				break;
			case R.id.iv_photo8:
				showBigPic(7);
				break;
			case R.id.iv_photo9:
				showBigPic(8);
				break;
			case R.id.tv_add_photo:
				Intent selectPhotoIntent = new Intent(this, SelectMultiPhotoActivity.class);
				// Hands the current selection, possibly null, to the picker under default_list.
				// The reply is handled under request code 2 in doActivityResultEvent.
				selectPhotoIntent.putExtra("default_list", tourPhotoList);
				startActivityForResult(selectPhotoIntent, 2);
				break;
			case R.id.tv_add_locate://添加位置
				openLocationSelector();
				break;
		}
	}

	/**
	 * Does nothing when there are no photos. The browser's reply is recognised by its result code
	 * RLT_CODE_DELETE_PHOTO, not by request code 1.
	 */
	private void showBigPic(int index) {
		if (tourPhotoList != null && tourPhotoList.size() > 0) {
			List<BigImageDto> imageList = new ArrayList<BigImageDto>();
			for (int i = 0; i < tourPhotoList.size(); i++) {
				// The browser loads each entry's getBigImgUrl, and the delete result rebuilds
				// tourPhotoList from it, so the local path must end up in that field.
				imageList.add(new BigImageDto("", tourPhotoList.get(i)));
			}

			NewTourPicBrowserActivity.ImageParam param = new NewTourPicBrowserActivity.ImageParam(index, imageList);
			Intent showBigPicIntent = new Intent(this, NewTourPicBrowserActivity.class);
			showBigPicIntent.putExtra("param_data", param);
			startActivityForResult(showBigPicIntent, 1);
		}
	}

	private void openLocationSelector() {
		Intent intent = new Intent(this, LocationSelectorActivity.class);
		intent.putExtra("param_lat", MainActivity.getLat());
		intent.putExtra("param_lng", MainActivity.getLng());
		// Sends "" when nothing is selected yet. The reply comes back under REQ_CODE_LOCATION.
		intent.putExtra("param_selected_poiid", poi == null ? "" : poi.getPoiid());
		intent.putExtra("param_key_isshow_location", true);
		startActivityForResult(intent, REQ_CODE_LOCATION);
	}

	/**
	 * 没有上传图片时，发新转圈
	 */
	private void saveNewTour() {
		// Only this path rejects blank text. saveNewTourWithPic sends the description even when it
		// is blank.
		if (StringUtils.isBlank(etContent.getText().toString())) {
			MessageKit.showToast(getString(R.string.msg_no_tour_content));
		} else {
			LoginUserDto user = LoginUserDao.getLoginUser();
			String url = AppUrls.USER_POSTTOUR;
			PostTourReqDto postDto = new PostTourReqDto();
			postDto.setSessionid(user.getSessionId());
			postDto.setCid(user.getCustomerID());
			postDto.setDes(etContent.getText().toString());
			postDto.setLoginid(user.getLoginID());
			if (poi != null) {
				postDto.setAddress(poi.getTitle());
				// Latitude and longitude joined by a comma, e.g. 31.2 and 121.5 give "31.2,121.5".
				postDto.setCoordinate(poi.getLat() + "," + poi.getLon());
				postDto.setPoiid(poi.getPoiid());
				postDto.setPoi(poi.getTitle());
			}

			// The URL is rebuilt from postDto's fields before the request is sent.
			url = RequestKit.buildParameterToUri(url, postDto);

			sendRequest(url, postDto, new BaseResponseListener<BaseRespDto>(this) {
				@Override
				protected void processSuccess(BaseRespDto resultDto) {
					MessageKit.showToast(getString(R.string.msg_new_tour_success));
					// The result code tells the calling screen to refresh. defaultBackHandle then
					// closes this one.
					NewTourActivity.this.setResultCode(RLT_CODE_REFRESH_TOUR);
					NewTourActivity.this.defaultBackHandle();
				}
			});

		}

	}

	/**
	 * 带图片上传的套圈
	 */
	private void saveNewTourWithPic() {
		try {
			// Zipping comes first, so an IOException here means no request is built or sent.
			String zipFile = zipPic();
			UploadFileRequestDto fileReqDto = new UploadFileRequestDto();
			// The whole photo set travels as one archive under the part name "File1".
			fileReqDto.addFile("File1", new File(zipFile));

			LoginUserDto user = LoginUserDao.getLoginUser();
			String url = AppUrls.USER_POSTTOURWITHPIC;
			PostTourWithPicReqDto postDto = new PostTourWithPicReqDto();
			postDto.setSessionid(user.getSessionId());
			postDto.setCid(user.getCustomerID());
			postDto.setDes(etContent.getText().toString());
			postDto.setLoginid(user.getLoginID());
			if (poi != null) {
				postDto.setAddress(poi.getTitle());
				postDto.setCoordinate(poi.getLat() + "," + poi.getLon());
				postDto.setPoiid(poi.getPoiid());
				postDto.setPoi(poi.getTitle());
			}
			// Lists the large-image names, e.g. "big0.jpg,big1.jpg" for two photos. These match
			// the file names zipPic gives the large copies.
			postDto.setBigimg(buildBigImgNames());
			url = RequestKit.buildParameterToUri(url, postDto);
			sendRequest(url, postDto, fileReqDto, new BaseResponseListener<BaseRespDto>(this) {
				@Override
				protected void processSuccess(BaseRespDto resultDto) {
					MessageKit.showToast(getString(R.string.msg_new_tour_success));
					NewTourActivity.this.setResultCode(RLT_CODE_REFRESH_TOUR);
					NewTourActivity.this.defaultBackHandle();
				}
			});
		} catch (IOException ioex) {
			// A failed resize or zip is logged and reported to the user. No request is sent, and
			// the screen stays open.
			Log.e("yuetu.app", "相片压缩异常。", ioex);
			MessageKit.showToast("相片压缩异常。");
		}
	}

	/**
	 * 拼接大图文件名
	 */
	private String buildBigImgNames() {
		// A comma goes only before entries after the first. Three photos yield
		// "big0.jpg,big1.jpg,big2.jpg".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tourPhotoList.size(); i++) {
			if (i > 0) {
				sb.append(",").append("big").append(i).append(".jpg");
			} else {
				sb.append("big").append(i).append(".jpg");
			}
		}
		return sb.toString();
	}

	/**
	 * 压缩图片：两套：小图、大图
	 */
	private String zipPic() throws IOException {
		//把图片写入到上传作区(临时目录)
		List<String> zipPicPath = new ArrayList<String>();
		// Each photo i gives two files, bigi.jpg resized with 700 and small_bigi.jpg resized with
		// 400. They have fixed names in the temp directory and are overwritten on each save.
		// Leftovers from an earlier, larger selection are not zipped, because only the paths added
		// to zipPicPath go into the archive.
		for (int i = 0; i < tourPhotoList.size(); i++) {
			//大图
			String srcPic = tourPhotoList.get(i);
			String bigPicFile = YueTuApplication.YUETU_TEMP_PATH + "big" + i + ".jpg";
			Bitmap bmp = ImageKit.resizeBitmap(srcPic, 700);
			ImageKit.saveBitmapToJPG(bmp, bigPicFile);
			zipPicPath.add(bigPicFile);

			//小图
			String smallPicFile = YueTuApplication.YUETU_TEMP_PATH + "small_big" + i + ".jpg";
			bmp = ImageKit.resizeBitmap(srcPic, 400);
			ImageKit.saveBitmapToJPG(bmp, smallPicFile);
			zipPicPath.add(smallPicFile);
		}

		//压缩
		String zipFileName = YueTuApplication.YUETU_TEMP_PATH + "images.zip";
		ZipUtils.zipFiles(zipPicPath, zipFileName);
		return zipFileName;
	}

	@Override
	protected boolean isLoginActivity() {
		return true;
	}

	@Override
	protected void doActivityResultEvent(int requestCode, int resultCode, Intent data) {
		super.doActivityResultEvent(requestCode, resultCode, data);
		// RLT_CODE_NORMAL carries replies from the photo picker and the location selector.
		// RLT_CODE_DELETE_PHOTO carries replies from the photo browser.
		if (resultCode == RLT_CODE_NORMAL) {
			if (requestCode == 2) { //选择照片返回
				// Replaces the whole selection. A null result leaves the grid with only the add
				// button.
				tourPhotoList = data.getStringArrayListExtra("param_result");
				Log.d("yuetu.app", "选择的照片数：" + (tourPhotoList != null ? tourPhotoList.size() : 0));
				//根据证实List中的数据，添加到界面上（刷新）
				showPhotoToPage();
			} else if (requestCode == REQ_CODE_LOCATION) {
				poi = (SinaPoiRespDto) data.getSerializableExtra("param_result");
				// A null poi means the choice was cancelled. This resets the label and icon to
				// their defaults and also clears any earlier location from the next post.
				if (poi != null) {
					tvAddLocate.setText(poi.getTitle());
					Drawable drawable = getResources().getDrawable(R.drawable.f_raiders_on);
					// setCompoundDrawables draws using the drawable's bounds, so without setBounds
					// the icon would not show.
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tvAddLocate.setCompoundDrawables(drawable, null, null, null);
					Log.d("yuetu.app", "你选择的位置：" + poi.getAddress());
				} else {
					tvAddLocate.setText(getString(R.string.new_tour_add_locate));
					Drawable drawable = getResources().getDrawable(R.drawable.f_raiders);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tvAddLocate.setCompoundDrawables(drawable, null, null, null);
					Log.d("yuetu.app", "你取消了位置选择。");
				}
			}
		} else if (resultCode == RLT_CODE_DELETE_PHOTO) { //图片浏览时，修改了图片的情况：删除了图片
			// The browser returns the entries left after deletion. If it returns none, the list
			// becomes empty and only the add button is shown.
			NewTourPicBrowserActivity.ImageParam param = (NewTourPicBrowserActivity.ImageParam) data.getSerializableExtra("param_result");
			ArrayList<String> newList = new ArrayList<String>();
			for (int i = 0; i < param.getImageList().size(); i++) newList.add(param.getImageList().get(i).getBigImgUrl());
			tourPhotoList = newList;
			showPhotoToPage();
		}
	}

	/**
	 * 将选取的图片显示到界面
	 */
	private void showPhotoToPage() {
		//1:先在数据动态确定需要显示几个图片（拼丁宫视图）
		//2：显示到界面
		int size = tourPhotoList == null ? 0 : tourPhotoList.size();

		// Takes out the add button and all nine slots first. Re-adding them puts the photos in
		// order with the button last, e.g. three photos give slots 1–3 and then the button.
		photoLayout.removeView(tvAddPhoto);
		for (int i = 0; i < ivList.size(); i++) {//移除所有已添加的ivPhoto，包括第9个
			photoLayout.removeView(ivList.get(i));
		}

		ImageView iv = null;
		for (int i = 0; i < size; i++) {
			iv = ivList.get(i);
			iv.setVisibility(View.VISIBLE);
			photoLayout.addView(iv);

			CommonKit.showLocalImage(iv, tourPhotoList.get(i), false);

		}
		// With nine photos every slot is used and the add button is left out.
		if (size < 9) {//添加图片的按钮
			photoLayout.addView(tvAddPhoto);
		}
	}

}
