/*
 * Lets the user write a post for a community, attach up to six photos and submit it. Tapping the
 * title bar's right button checks the login, title and content, then sends the note; the noteId in
 * the reply is what each photo upload is linked to. The six PhotoInfo fields are ordered slots
 * filled by the picker handlers: tapping slot k fills slots k onward and reveals the frame after
 * each filled slot. Photos go up one per request: requestUploadImage sends photoInfo, and addimg,
 * on an "ok" reply, moves the next filled slot into photoInfo and repeats until none remain, then
 * closes the screen. The isClick flag stops a second tap from sending a duplicate note while one
 * is in flight.
 */
package com.company.breeze.activity;

import android.view.View;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.company.breeze.MyApplication;
import com.company.breeze.R;
import com.company.breeze.dialog.DialogControl;
import com.company.breeze.entity.Community;
import com.company.breeze.entity.CommunityPostSuccess;
import com.company.breeze.entity.User;
import com.company.breeze.entity.http.BaseHttpResult;
import com.company.breeze.entity.http.HttpCallback;
import com.company.breeze.entity.http.RequestCommunitySaveImg;
import com.company.breeze.entity.http.RequestNoteSave;
import com.company.breeze.manager.GalleryFinalManager;
import com.company.breeze.manager.OkHttpManager;
import com.company.breeze.model.AvatarHandleModel;
import com.company.breeze.utils.ToastUtils;
import com.company.breeze.view.ContainsEmojiView;
import com.company.breeze.view.TitleBar;

import java.io.File;
import java.util.List;

import okhttp3.Call;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_community_post)
public class CommunityPostActivity extends BaseActivity implements TitleBar.OnTitleBarClickListener {

	@ViewById(R.id.bar_top)
	TitleBar titleBar;

	/**
	 * Title and body inputs; both are trimmed before the empty check, so input made only of spaces
	 * counts as empty.
	 */
	@ViewById(R.id.et_post_title)
	ContainsEmojiView etTitle;
	@ViewById(R.id.et_post_content)
	ContainsEmojiView etContent;

	/**
	 * The six thumbnails are photo slots 0 to 5; tapping one opens the picker for that slot and
	 * every later one.
	 */
	@ViewById(R.id.iv_add_img)
	ImageView ivAddImage;
	@ViewById(R.id.iv_add_img1)
	ImageView ivAddImage_one;
	@ViewById(R.id.iv_add_img2)
	ImageView ivAddImage_two;
	@ViewById(R.id.iv_add_img3)
	ImageView ivAddImage_three;
	@ViewById(R.id.iv_add_img4)
	ImageView ivAddImage_four;
	@ViewById(R.id.iv_add_img5)
	ImageView ivAddImage_five;
	/**
	 * Frames for slots 1 to 5, hidden at start; a frame becomes visible only once the slot before
	 * it holds a photo, so slots are revealed in order.
	 */
	@ViewById(R.id.fl_add_img1)
	View addimg_one;
	@ViewById(R.id.fl_add_img2)
	View addimg_two;
	@ViewById(R.id.fl_add_img3)
	View addimg_three;
	@ViewById(R.id.fl_add_img4)
	View addimg_four;
	@ViewById(R.id.fl_add_img5)
	View addimg_five;

	/**
	 * Supplied by the launching intent; its communityId is sent with the note, so it must be set
	 * before the right bar button is tapped.
	 */
	@Extra
	Community community;

	/**
	 * Id returned by the note save; every photo upload sends it so the server attaches the image
	 * to that note.
	 */
	String noteId;
	List<PhotoInfo> resultList;

	/**
	 * Slot 0 and also the photo currently being uploaded: addimg overwrites it with each later
	 * slot in turn, so after a full upload chain the later slots are all null.
	 */
	PhotoInfo photoInfo;
	PhotoInfo photoInfo_one;
	PhotoInfo photoInfo_two;
	PhotoInfo photoInfo_three;
	PhotoInfo photoInfo_four;
	PhotoInfo photoInfo_five;
	/**
	 * Set when a note save starts and cleared only where the user may retry, so repeated taps
	 * cannot post the same note twice.
	 */
	boolean isClick=false; //false 没有点 true 已经点击

	@AfterViews
	void initViewData() {
		// All later frames start hidden so that only the first add-image slot shows until a photo
		// is chosen.
		addimg_one.setVisibility(View.GONE);
		addimg_two.setVisibility(View.GONE);
		addimg_three.setVisibility(View.GONE);
		addimg_four.setVisibility(View.GONE);
		addimg_five.setVisibility(View.GONE);

		titleBar.setOnTitleBarClickListener(this);

		// A missing user only produces a hint here; the screen stays usable and the same check
		// blocks submission in onBarRightClick.
		User user = MyApplication.getCurrentUser();
		if(user == null)
			ToastUtils.showShort(this, R.string.user_feedback_login);
	}

	@Override
	public void onBarLeftClick(View view) {

	}

	/**
	 * Validates in order (logged in, title, content), showing the first failing hint, then saves
	 * the note and, if slot 0 holds a photo, starts the upload chain.
	 */
	@Override
	public void onBarRightClick(View view) {
		User user = MyApplication.getCurrentUser();
		String title = etTitle.getText().toString().trim();
		String content = etContent.getText().toString().trim();

		if(user == null)
			ToastUtils.showShort(this, R.string.user_feedback_login);
		else if(title.equals(""))
			ToastUtils.showShort(this, R.string.community_enter_title);
		else if(content.equals(""))
			ToastUtils.showShort(this, R.string.community_enter_content);
		else {

			// Guard against a second submission while the request and dialog from the first are
			// still active.
			if (!isClick) {
				isClick=true;
                DialogControl.getInstance().showHandleDialog(this);
				// The note is saved without images first; images need the noteId this request
				// returns.
				RequestNoteSave requestNoteSave = new RequestNoteSave(community.communityId, user.userId, title, content);
				OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze.example/app/service/saveNote.do",
						requestNoteSave,
						new HttpCallback() {

							// A network failure closes the progress dialog and clears isClick so
							// the user can tap again.
							@Override
							public void onError(Call call, Exception e, int id) {
                                DialogControl.getInstance().dismissHandleDialog();
								isClick=false;
								super.onError(call, e, id);
							}

							@Override
							public void onResponse(String response, int id) {
								BaseHttpResult<CommunityPostSuccess> baseHttpResult = parseResponse(response, CommunityPostSuccess.class, id);
								if (baseHttpResult != null) {
									// The upload chain starts only from slot 0; with slot 0 empty
									// the note is treated as text-only even if later slots hold
									// photos.
									if (photoInfo != null) {
										// Uploading needs a noteId, so a success code with an
										// empty returnData list is handled like a failure.
										if (baseHttpResult.isResultSuccess() && baseHttpResult.returnData != null && baseHttpResult.returnData.size() > 0) {
											CommunityPostSuccess post = baseHttpResult.returnData.get(0);
											noteId = post.noteId;
											// The progress dialog stays open here; addimg closes
											// it after the last image or on an upload error.
											requestUploadImage();
										} else {
											DialogControl.getInstance().dismissHandleDialog();
											isClick=false;
											ToastUtils.showLong(CommunityPostActivity.this, baseHttpResult.returnDesc);
										}
									} else {
										// Text-only post: the server's message is shown either
										// way, and the screen closes only on success, otherwise
										// isClick is cleared for a retry.
										DialogControl.getInstance().dismissHandleDialog();
										ToastUtils.showLong(CommunityPostActivity.this, baseHttpResult.returnDesc);
										if (baseHttpResult.isResultSuccess())
											finish();
										else
											isClick=false;
									}

								}
							}
						}
				);
			}
		}
	}


	/*******图片处理*******/
	@Click(R.id.iv_add_img)
	void onAddImageClick() {
		// Slot 0 asks for up to 6 photos; the i-th returned photo goes into slot i, so picking 3
		// fills slots 0 to 2 and reveals frames 1 to 3, while slots 3 to 5 keep whatever they held
		// before.
		DialogControl.getInstance().showUploadDialog(this, 6, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList != null && resultList.size() > 0) {
                    for (int i = 0; i < resultList.size(); i++) {
                        // Each case stores the photo, shows it in its thumbnail and reveals the
                        // next frame, which gives the user a place to add one more.
                        switch (i) {
                            case 0:
                                photoInfo = resultList.get(i);
                                File file = new File(photoInfo.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage, file);
                                addimg_one.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                photoInfo_one = resultList.get(i);
                                File file_1 = new File(photoInfo_one.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_one, file_1);
                                addimg_two.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                photoInfo_two = resultList.get(i);
                                File file_2 = new File(photoInfo_two.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_two, file_2);
                                addimg_three.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                photoInfo_three = resultList.get(i);
                                File file_3 = new File(photoInfo_three.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_three, file_3);
                                addimg_four.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                photoInfo_four = resultList.get(i);
                                File file_4 = new File(photoInfo_four.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_four, file_4);
                                addimg_five.setVisibility(View.VISIBLE);
                                break;
                            // Slot 5 is the last, so there is no further frame to reveal.
                            case 5:
                                photoInfo_five = resultList.get(i);
                                File file_5 = new File(photoInfo_five.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_five, file_5);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                // Picker failures only show the library's message; no slot is changed.
                ToastUtils.showLong(CommunityPostActivity.this, errorMsg);
            }
        });
	}

	@Click(R.id.iv_add_img1)
	void onAddImageOneClick() {
		// Slot 1 allows up to 5 photos, one for each of slots 1 to 5; the list index is shifted by
		// one, so returned photo 0 lands in slot 1.
		DialogControl.getInstance().showUploadDialog(this, 5, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList != null && resultList.size() > 0) {
                    for (int i = 0; i < resultList.size(); i++) {
                        switch (i) {
                            case 0:
                                photoInfo_one = resultList.get(i);
                                File file_1 = new File(photoInfo_one.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_one, file_1);
                                addimg_two.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                photoInfo_two = resultList.get(i);
                                File file_2 = new File(photoInfo_two.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_two, file_2);
                                addimg_three.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                photoInfo_three = resultList.get(i);
                                File file_3 = new File(photoInfo_three.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_three, file_3);
                                addimg_four.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                photoInfo_four = resultList.get(i);
                                File file_4 = new File(photoInfo_four.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_four, file_4);
                                addimg_five.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                photoInfo_five = resultList.get(i);
                                File file_5 = new File(photoInfo_five.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_five, file_5);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.showLong(CommunityPostActivity.this, errorMsg);
            }
        });
	}

	@Click(R.id.iv_add_img2)
	void onAddImageTwoClick() {
		// Slot 2 allows 4 photos, filling slots 2 to 5 from list index 0.
		DialogControl.getInstance().showUploadDialog(this, 4, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList != null && resultList.size() > 0) {
                    for (int i = 0; i < resultList.size(); i++) {
                        switch (i) {
                            case 0:
                                photoInfo_two = resultList.get(i);
                                File file_2 = new File(photoInfo_two.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_two, file_2);
                                addimg_three.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                photoInfo_three = resultList.get(i);
                                File file_3 = new File(photoInfo_three.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_three, file_3);
                                addimg_four.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                photoInfo_four = resultList.get(i);
                                File file_4 = new File(photoInfo_four.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_four, file_4);
                                addimg_five.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                photoInfo_five = resultList.get(i);
                                File file_5 = new File(photoInfo_five.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_five, file_5);
                                break;
                        }
                    }

                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.showLong(CommunityPostActivity.this, errorMsg);
            }
        });
	}

	@Click(R.id.iv_add_img3)
	void onAddImageThreeClick() {
		// Slot 3 allows 3 photos, filling slots 3 to 5.
		DialogControl.getInstance().showUploadDialog(this, 3, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList != null && resultList.size() > 0) {
                    for (int i = 0; i < resultList.size(); i++) {
                        switch (i) {
                            case 0:
                                photoInfo_three = resultList.get(i);
                                File file_3 = new File(photoInfo_three.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_three, file_3);
                                addimg_four.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                photoInfo_four = resultList.get(i);
                                File file_4 = new File(photoInfo_four.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_four, file_4);
                                addimg_five.setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                photoInfo_five = resultList.get(i);
                                File file_5 = new File(photoInfo_five.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_five, file_5);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.showLong(CommunityPostActivity.this, errorMsg);
            }
        });
	}

	@Click(R.id.iv_add_img4)
	void onAddImageFourClick() {
		// Slot 4 allows 2 photos, filling slots 4 and 5.
		DialogControl.getInstance().showUploadDialog(this, 2, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList != null && resultList.size() > 0) {
                    for (int i = 0; i < resultList.size(); i++) {
                        switch (i) {
                            case 0:
                                photoInfo_four = resultList.get(i);
                                File file_4 = new File(photoInfo_four.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_four, file_4);
                                addimg_five.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                photoInfo_five = resultList.get(i);
                                File file_5 = new File(photoInfo_five.getPhotoPath());
                                GalleryFinalManager.getInstance().displaySP(ivAddImage_five, file_5);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.showLong(CommunityPostActivity.this, errorMsg);
            }
        });
	}

	@Click(R.id.iv_add_img5)
	void onAddImageFiveClick() {
		// Slot 5 allows a single photo and has no next frame, so only the thumbnail is updated.
		DialogControl.getInstance().showUploadDialog(this, 1, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                if (resultList != null && resultList.size() > 0) {
                    photoInfo_five = resultList.get(0);
                    File file_5 = new File(photoInfo_five.getPhotoPath());
                    GalleryFinalManager.getInstance().displaySP(ivAddImage_five, file_5);
                }
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                ToastUtils.showLong(CommunityPostActivity.this, errorMsg);
            }
        });
	}

	/**
	 * Runs on a background thread from AndroidAnnotations; each call uploads just the photo in
	 * photoInfo and relies on addimg to call it again for the next one.
	 */
	@Background
	void requestUploadImage() {
		User user = MyApplication.getCurrentUser();

		// After the last upload addimg calls finish instead of this method, so photoInfo is null
		// here only when the chain was never started.
		if (photoInfo != null) {
            DialogControl.getInstance().showHandleDialog(this);
			// The photo file is turned into a string by handleAvatar, and that string is what the
			// request body carries.
			String photoBase64 = AvatarHandleModel.getInstance().handleAvatar(photoInfo.getPhotoPath());

			// noteId must already be set by a successful note save; the user is read again, so it
			// must still be logged in.
			RequestCommunitySaveImg saveImg = new RequestCommunitySaveImg(noteId, user.userId, photoBase64);
			OkHttpManager.getInstance().getRequestGetBuilder("http://www.breeze.example/app/service/saveNoteImg.do",
					saveImg,
					new HttpCallback() {
						// A failed upload closes the dialog and stops the chain; photos not yet
						// sent stay in their slots.
						@Override
						public void onError(Call call, Exception e, int id) {
                            DialogControl.getInstance().dismissHandleDialog();
							super.onError(call, e, id);
						}

						@Override
						public void onResponse(String response, int id) {
							BaseHttpResult<Object> baseHttpResult = parseResponse(response, Object.class, id);
							if (baseHttpResult != null) {
								// The return code decides whether the chain goes on; the
								// description is shown only when the chain ends or fails.
								addimg(baseHttpResult.returnCode, baseHttpResult.returnDesc);
							}
						}
					}
			);
		}
	}

	/**
	 * 判断是否有下个图片
	 * */
	void addimg(String statu, String toast) {
		// Only the exact code "ok" continues; any other code ends the chain with the server's
		// message.
		if (statu.equals("ok")) {
			// Finds the lowest filled slot after slot 0, moves it into photoInfo and clears it, so
			// each photo is sent once in slot order; with slots 0, 1 and 3 filled, the uploads run
			// 0, 1, 3 and then reach the final branch.
			if (photoInfo_one != null) {
				photoInfo = photoInfo_one;
				photoInfo_one = null;
				requestUploadImage();
			} else if (photoInfo_two != null) {
				photoInfo = photoInfo_two;
				photoInfo_two = null;
				requestUploadImage();
			} else if (photoInfo_three != null) {
				photoInfo = photoInfo_three;
				photoInfo_three = null;
				requestUploadImage();
			} else if (photoInfo_four != null) {
				photoInfo = photoInfo_four;
				photoInfo_four = null;
				requestUploadImage();
			} else if (photoInfo_five != null) {
				photoInfo = photoInfo_five;
				photoInfo_five = null;
				requestUploadImage();
			} else {
				// No slots remain: every photo is uploaded, so the dialog closes, the last reply's
				// message is shown and the screen exits.
				DialogControl.getInstance().dismissHandleDialog();
				ToastUtils.showLong(this, toast);
				finish();
			}
		} else {
			// The upload failed: the dialog closes and the message is shown, the screen stays
			// open, and photoInfo still holds the photo that failed.
			DialogControl.getInstance().dismissHandleDialog();
			ToastUtils.showLong(this, toast);
		}

	}
}
