/*
 * Shows the photos chosen for a new post in a swipeable full-screen pager and lets the user delete
 * them. It reads an ImageParam from "param_data" that holds the start index and the list of
 * entries. imageList is that same list, so deletions change the object that goback returns under
 * "param_result". A delete switches the result code to RLT_CODE_DELETE_PHOTO. The back key, the
 * back view and a tap on a photo all call goback to return it.
 */
package com.syrarel.yuetu.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.syrarel.yuetu.AppConst;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;
import com.syrarel.yuetu.component.PhotoViewPager;
import com.syrarel.yuetu.dto.BigImageDto;

import java.io.Serializable;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 照片浏览【本页面用在发布新套圈之前的浏览】
 */
public class NewTourPicBrowserActivity extends Activity implements AppConst {
	private PhotoViewPager pager;

	private TextView imagePageCount;
	private Button btnDelete;

	private PhotoView mPhotoView;
	/**
	 * Index of the page on screen. It starts from the param and is then updated by onPageSelected.
	 * Both the delete button and the page counter use it.
	 */
	private int mPosition;

	private PhotoViewAdapter adapter;
	// 数据
	private List<BigImageDto> imageList = null;
	private ImageParam imageParam;

	/**
	 * Stays at its default unless a photo is deleted. The caller rebuilds its list only for the
	 * delete code.
	 */
	private int resultCode = RLT_CODE_GO_BACK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_for_new_tour);
		imagePageCount = (TextView) findViewById(R.id.tv_image_page_count);
		btnDelete = (Button) findViewById(R.id.but_delete_image);

		findViewById(R.id.iv_go_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goback();
			}
		});

		imageParam = (ImageParam) getIntent().getSerializableExtra("param_data");
		mPosition = imageParam.getPosition();
		imageList = imageParam.getImageList();

		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Removing from imageList also shortens the list inside imageParam, which goback
				// sends back.
				imageList.remove(mPosition);
				resultCode = RLT_CODE_DELETE_PHOTO; //图片列表有过删除动作，修改成该状态，默认状态值为：9
				// Deleting the last photo closes the browser at once.
				if (imageList.size() == 0) {
					goback();
				} else {
					// getItemPosition returns POSITION_NONE, so this makes the pager rebuild every
					// page against the shortened list.
					adapter.notifyDataSetChanged();
				}
			}
		});

		adapter = new PhotoViewAdapter(this);
		pager = (PhotoViewPager) findViewById(R.id.pvp_photos);
		pager.addOnPageChangeListener(pageChangeListener);
		pager.setAdapter(adapter);
		pager.setCurrentItem(mPosition);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed with true after goback. Other keys use the default handling.
		boolean touch = true;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				goback();
				break;

			default:
				touch = super.onKeyDown(keyCode, event);
				break;
		}

		return touch;
	}

	/**
	 * Serializable so it can travel as an intent extra in both directions. Every BigImageDto in
	 * the list must therefore be serializable too.
	 */
	public static class ImageParam implements Serializable {
		private int position;
		private List<BigImageDto> imageList;

		public ImageParam(int pos, List<BigImageDto> imgList) {
			position = pos;
			imageList = imgList;
		}

		public List<BigImageDto> getImageList() {
			return imageList;
		}

		public void setImageList(List<BigImageDto> imageList) {
			this.imageList = imageList;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int pos) {
			position = pos;
		}

	}

	private void goback() {
		Intent resultIntent = new Intent();
		// The param is returned even when nothing was deleted. The caller ignores it unless the
		// code is RLT_CODE_DELETE_PHOTO.
		resultIntent.putExtra("param_result", imageParam);
		setResult(resultCode, resultIntent);
		finish();
	}

	class PhotoViewAdapter extends PagerAdapter {

		private LayoutInflater inflater;

		PhotoViewAdapter(Context context) {

			inflater = LayoutInflater.from(context);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.item_photo_view, container, false);
			// Uses mPosition rather than position because the pager also builds neighbouring
			// pages. Index 0 of 3 shows "1/3".
			imagePageCount.setText((mPosition + 1) + "/" + imageList.size());

			mPhotoView = (PhotoView) view.findViewById(R.id.photo);
			final ProgressBar spinner = (ProgressBar) view.findViewById(R.id.loading);

			ImageLoader.getInstance().displayImage("file://" + imageList.get(position).getBigImgUrl(), mPhotoView,
					YueTuApplication.mNormalImageOptions, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							spinner.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
							Log.d("yuetu.app", "加载的图片：" + loadedImage.getWidth() + "*" + loadedImage.getHeight());
						}
					}
			);

			mPhotoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

				@Override
				public void onViewTap(View view, float x, float y) {
					goback();
				}
			});

			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as changed, so notifyDataSetChanged drops and rebuilds all of them
			// after a delete.
			return POSITION_NONE;
		}

	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Keeps mPosition on the visible page, so a delete removes the photo the user is
			// looking at.
			mPosition = position;
			imagePageCount.setText((position + 1) + "/" + imageList.size());
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

}
