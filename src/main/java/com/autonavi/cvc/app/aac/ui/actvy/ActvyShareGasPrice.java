/*
 * An activity for sharing 92 and 95 fuel prices, and optionally a cropped photo, for one gas
 * station. The station comes from the launching intent, either as a favorite or as a gas-list
 * entry, and the results are uploaded for credits. The price dialog, its text watchers and the
 * static handler share the static fields num_92, num_95, price_92, price_95, iswrite, dialog and
 * the static views. onAsInitControls must therefore run before the handler fires. The upload
 * button goes through a login check, then Up_Price, then Upload_Task, then updateTask. The photo
 * chooser leads through onActivityResult and startPhotoZoom back to onActivityResult, which stores
 * the crop and sets isshowing.
 */
package com.autonavi.cvc.app.aac.ui.actvy;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.cvc.app.aac.AsEnv;
import com.autonavi.cvc.app.aac.AsFolders;
import com.autonavi.cvc.app.aac.R;
import com.autonavi.cvc.app.aac.util.ToastUtil;
import com.autonavi.cvc.app.base.ui.actvy.ActvyBase;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Gas_Upload_Gas;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Gas_Upload_Image;
import com.autonavi.cvc.lib.tservice.cmd.cmd_Mapapi_Geo_Reverse;
import com.autonavi.cvc.lib.tservice.type.TRet_Archive_Favorites_Browse;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Query_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Upload_Gas;
import com.autonavi.cvc.lib.tservice.type.TRet_Gas_Upload_Image;
import com.autonavi.cvc.lib.tservice.type.TRet_Mapapi_Geo_Reverse;
import com.autonavi.cvc.lib.tservice.type.TShare_GasInfo;
import com.autonavi.cvc.lib.tservice.type.TShare_GasLatLon;
import com.autonavi.cvc.lib.tservice.type.TShare_GasPrice;
import com.autonavi.cvc.lib.utility.ITaskDefine;
import com.autonavi.cvc.lib.utility._Ptr;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActvyShareGasPrice extends ActvyBase {
	static final int REQURE_CODE_GAS = 2;
	public static final String INTENT_ADDRESS_NAME = "intent_address_name";
	public static final String INTENT_PICTURE = "intent_picture";
	public static final String INTENT_POINT_LAT = "intent_point_lat";
	public static final String INTENT_POINT_LON = "intent_point_lon";
	public static final String IMAGE_UNSPECIFIED = "image/*";
	static final int REQURE_CODE_PHOTO = 1;
	/**
	 * Shows the cropped photo; its click opens the camera-or-gallery chooser installed by
	 * initPhotoListener.
	 */
	private static ImageView iv_phone;
	static ImageView iv_write;
	static LinearLayout LinearLayout_gas_price_show;
	static LinearLayout linearLayout_park_gas;
	static TextView tv_92_price;
	static TextView tv_95_price;
	/**
	 * Set true in Upload_Task.onPreTask and back to false in onPostTask.
	 */
	boolean isLoading;
	/**
	 * Request codes for camera capture, gallery pick and crop; onActivityResult routes each one.
	 */
	public static final int PHOTOHRAPH = 11;
	public static final int PHOTOZOOM = 12;
	public static final int PHOTORESOULT = 13;
	/**
	 * True once a cropped photo is displayed; it lets the upload skip the price check and adds an
	 * image upload in updateTask.
	 */
	boolean isshowing = false;
	/**
	 * Last price dialog built by showDialogPrice; the cancel button and the static handler dismiss
	 * it.
	 */
	static Dialog dialog;
	static boolean iswrite = false;// 判断有没填写过价格，没填写过就重置为0
	/**
	 * Live numeric prices written by the +/- buttons and the text watchers; updateTask uploads
	 * these, not the formatted strings.
	 */
	static double num_92 = 0;
	static double num_95 = 0;
	/**
	 * Two-decimal strings set only when the dialog's OK passes validation; both being non-null
	 * means prices were confirmed.
	 */
	static String price_92 = null;
	static String price_95 = null;
	/**
	 * Drops trailing zeros, so 7.10 is shown as "7.1" and 8.00 as "8".
	 */
	static DecimalFormat dFormat = new DecimalFormat("##.##");
	Uri uri;
	/**
	 * Only the one matching Gas_type is filled by onCreate; the other stays null.
	 */
	TRet_Archive_Favorites_Browse.Favor_Browse favor_Browse;
	TRet_Gas_Query_List.Gas gas;
	int Gas_type;
	static final int REQURE_CODE_GAS_PHOTO_SHOW = 5;
	/**
	 * Accepted values of the "Gas_Type" extra, selecting which of favor_Browse or gas holds the
	 * station.
	 */
	public static final int GasFavorits = 1;
	public static final int GasList = 2;
	/**
	 * Credits summed by updateTask from the image and gas responses, then shown and added locally
	 * in onPostTask.
	 */
	int credits = 0;
	TRet_Mapapi_Geo_Reverse retDate = null;
	TRet_Gas_Upload_Gas retGas = new TRet_Gas_Upload_Gas();
	private ImageButton back = null;
	private Button rightBtn = null;
	private TextView title = null;

	/**
	 * Rounds half-up to two places through BigDecimal, removing float drift from repeated 0.01
	 * steps; for example 7.029999999999999 becomes 7.03.
	 */
	static public Double SetNum(Double num) {
		BigDecimal b = new BigDecimal(num);
		Double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

		return f1;

	}

	/**
	 * Accepts anything BigDecimal can parse, such as "-2" or "1e3", which the OK button's pattern
	 * still rejects; empty text fails here.
	 */
	public static boolean isNum(String str) {
		try {
			BigDecimal bd = new BigDecimal(str);
		} catch (Exception ex) {
			return false;
		}
		return true;
	}

	/**
	 * Builds and shows the bottom price dialog, resetting num_92 to 7 and num_95 to 8 each time it
	 * opens.
	 */
	public static Dialog showDialogPrice(final Context context) {
		dialog = new Dialog(context, R.style.dialog);
		View view = LayoutInflater.from(context).inflate(
				R.layout.price_dialog_s, null);
		// 92油品价格相关控件
		Button btn_92 = (Button) view.findViewById(R.id.add_92);
		final EditText price_92 = (EditText) view
				.findViewById(R.id.edit_92_price);
		// Attached before setText below, so the initial "7.0" text is parsed back into num_92 by
		// the watcher.
		price_92.addTextChangedListener(numberListener);
		Button del_92 = (Button) view.findViewById(R.id.del_92);
		// 95油品价格相关控件
		Button btn_95 = (Button) view.findViewById(R.id.add_95);
		final EditText price_95 = (EditText) view
				.findViewById(R.id.edit_95_price);
		price_95.addTextChangedListener(numberListener2);
		Button del_95 = (Button) view.findViewById(R.id.del_95);
		num_92 = 7;
		num_95 = 8;
		price_92.setText(num_92 + "");
		price_95.setText(num_95 + "");
		// Created once per dialog and sent on every successful OK; the handler ignores its
		// contents.
		final Message message = new Message();
		btn_92.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Steps up by one cent only below 99.99. setText fires numberListener, which
				// parses the rounded text back, so num_92 itself ends up rounded.
				if (num_92 < 99.99) {
					num_92 = num_92 + 0.01;
					price_92.setText(SetNum(num_92) + "");
				}
			}
		});
		del_92.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Steps down only while above 0.01, so the value never goes to zero from this
				// button.
				if (num_92 > 0.01) {
					num_92 = num_92 - 0.01;
					price_92.setText(SetNum(num_92) + "");
				}
			}
		});
		btn_95.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (num_95 < 99.99) {
					num_95 = num_95 + 0.01;
					price_95.setText(SetNum(num_95) + "");
				}

			}

		});
		del_95.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				if (num_95 > 0.01) {
					num_95 = num_95 - 0.01;
					price_95.setText(SetNum(num_95) + "");
				}
			}
		});
		view.findViewById(R.id.button_ok).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						// Digits with an optional fractional part; rejects empty text, signs,
						// exponents and forms like ".5" or "7.".
						Pattern pattern = Pattern
								.compile("^[0-9]+(\\.[0-9]+)?$");
						Matcher match = pattern.matcher(price_92.getText()
								.toString());
						Matcher match1 = pattern.matcher(price_95.getText()
								.toString());
						if (match.matches() && match1.matches()) {
							if (!price_92.getText().toString().equals("")
									&& !price_95.getText().toString().equals("")) {
								// Rejects the text forms of zero: "0", "0.0" and "0.00"; the
								// watchers cap input at two decimals.
								if (!price_92.getText().toString().equals("0")
										&& !price_95.getText().toString()
												.equals("0")) {
									if (!price_92.getText().toString()
											.equals("0.0")
											&& !price_95.getText().toString()
													.equals("0.0")) {
										if (!price_92.getText().toString()
												.equals("0.00")
												&& !price_95.getText()
														.toString()
														.equals("0.00")) {
											// The upper bound is inclusive, so 99.99 passes and
											// 100 fails.
											if (!(Double.parseDouble(price_92
													.getText().toString()) > 99.99)
													&& !(Double
															.parseDouble(price_95
																	.getText()
																	.toString()) > 99.99)) {
												// Stores display strings; num_92 and num_95 were
												// already set by the watchers as the user typed.
												ActvyShareGasPrice.price_92 = dFormat
														.format(Double
																.parseDouble(price_92
																		.getText()
																		.toString()));
												ActvyShareGasPrice.price_95 = dFormat
														.format(Double
																.parseDouble(price_95
																		.getText()
																		.toString()));
												// Hands off to the static handler, which dismisses
												// the dialog and fills the activity's price labels.
												handler.sendMessage(message);
											} else {
												Toast.makeText(context,
														"请输入有效金额",
														Toast.LENGTH_SHORT)
														.show();

											}
										} else {
											Toast.makeText(context,
													"请输入有效金额",
													Toast.LENGTH_SHORT).show();
										}

									} else {
										Toast.makeText(context, "请输入有效金额",
												Toast.LENGTH_SHORT).show();
									}
								} else {
									Toast.makeText(context, "请输入有效金额",
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(context, "请输入有效金额",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// A failed pattern match shows the same invalid-amount message through
							// ToastUtil.
							ToastUtil.show(context, "请输入有效金额");
						}
					}
				});
		view.findViewById(R.id.button_cancle).setOnClickListener(
				new android.view.View.OnClickListener() {
					@Override
					public final void onClick(View v) {
						// When no price was ever confirmed, this clears the 7 and 8 defaults, so a
						// photo-only upload sends zero prices.
						if (!iswrite) {
							num_92 = 0;
							num_95 = 0;
						}
						dialog.dismiss();
					}
				});
		dialog.addContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setTitle("");
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		// Anchors the dialog to the bottom of the screen with the custom animation style.
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.dialogwindowanim);
		dialog.show();
		return dialog;
	}

	/**
	 * Upload button. When the user is not logged in, it hands the login flow a task that re-runs
	 * this listener with a null view, which is not read.
	 */
	View.OnClickListener listenerUpload = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!AsEnv.User.isLogin()) {
				ActvyLogin.showCheckLoginWithTask(ActvyShareGasPrice.this,
						new Runnable() {
							@Override
							public void run() {
								listenerUpload.onClick(null);
							}
						}, null);
			} else {
				// A displayed photo is enough to upload; otherwise both prices must have been
				// confirmed through the dialog.
				if (isshowing) {
					Up_Price();
				} else {
					if (price_92 != null && price_95 != null) {
						Up_Price();
					} else {
						Toast.makeText(ActvyShareGasPrice.this, "请填写价格或者拍照分享",
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		}
	};

	/**
	 * Takes the coordinates from whichever source object matches Gas_type; any other type starts
	 * no task.
	 */
	public void Up_Price() {
		switch (Gas_type) {
		case GasFavorits:
			startNewTask(new Upload_Task(favor_Browse.f_latitude,
					favor_Browse.f_longitude));
			break;
		case GasList:
			startNewTask(new Upload_Task(gas.f_latitude, gas.f_longitude));
			break;
		}
	}

	/**
	 * Task wrapper around updateTask that also asks for a loading indicator.
	 */
	class Upload_Task implements ITaskDefine<Boolean> {
		public Upload_Task(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}

		public double latitude;
		public double longitude;

		@Override
		public boolean isShowLoading() {
			return true;
		}

		@Override
		public void onCancel() {
		}

		@Override
		public Boolean onExecTask() {
			return updateTask(latitude, longitude);
		}

		@Override
		public void onPostTask(Boolean result) {
			isLoading = false;

			// On success the toast shows the summed credits, the user's local credit total is
			// raised by the same amount and the screen closes.
			if (result) {
				Toast.makeText(
						ActvyShareGasPrice.this,
						AsEnv.App.getResources().getString(
								R.string.tip_ac_success_rt)
								+ credits
								+ AsEnv.App.getResources().getString(
										R.string.ac_credit_sign),
						Toast.LENGTH_SHORT).show();
				AsEnv.User.addCreditLocal(credits);

				ActvyShareGasPrice.this.finish();
			} else {
				Toast.makeText(ActvyShareGasPrice.this,
						AsEnv.App.getResources().getString(R.string.tip_ac_fail),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public boolean onPreTask(_Ptr<Boolean> ret) {
			isLoading = true;
			// Sets isLoading and returns false.
			return false;
		}

	}

	/**
	 * Reverse-geocodes the point into retDate, then uploads the station record with both prices,
	 * then uploads the photo if one is shown. Returns true only when the gas upload reports
	 * success.
	 */
	public boolean updateTask(double latitude, double longitude) {
		cmd_Mapapi_Geo_Reverse cmd = new cmd_Mapapi_Geo_Reverse();
		// The command takes longitude before latitude.
		cmd.putParams(longitude, latitude);
		retDate = (TRet_Mapapi_Geo_Reverse) cmd.exec(AsEnv.TServer).data;
		TShare_GasInfo tShare_GasInfo = new TShare_GasInfo();
		switch (Gas_type) {
		case GasFavorits:
			tShare_GasInfo.f_address = favor_Browse.f_address;
			tShare_GasInfo.f_latitude = favor_Browse.f_latitude + "";
			tShare_GasInfo.f_longitude = favor_Browse.f_longitude + "";
			tShare_GasInfo.f_name = favor_Browse.f_name;

			List<TShare_GasPrice> list_gasprice = new ArrayList<TShare_GasPrice>();
			TShare_GasPrice price = new TShare_GasPrice();
			// Price type 0 carries num_92 and type 1 carries num_95.
			price.f_price = num_92;
			price.f_price_type = 0;
			list_gasprice.add(price);
			price = new TShare_GasPrice();
			price.f_price = num_95;
			price.f_price_type = 1;
			list_gasprice.add(price);

			List<TShare_GasLatLon> list_latlon = new ArrayList<TShare_GasLatLon>();
			// One coordinate entry built from the station's own latitude and longitude.
			TShare_GasLatLon gasLatLon = new TShare_GasLatLon(3,
					favor_Browse.f_latitude,
					favor_Browse.f_longitude);
			list_latlon.add(gasLatLon);

			cmd_Gas_Upload_Gas cmd_Gas_Upload_Gas = new cmd_Gas_Upload_Gas();
			cmd_Gas_Upload_Gas.putParams(null, tShare_GasInfo, list_latlon,
					list_gasprice, null, null, "");
			this.retGas = (TRet_Gas_Upload_Gas) cmd_Gas_Upload_Gas
					.exec(AsEnv.TServer).data;
			// Must follow the gas upload because the image is attached to the returned record id
			// f_id.
			if (isshowing) {
				cmd_Gas_Upload_Image cmd_Gas_Upload_Image = new cmd_Gas_Upload_Image();
				cmd_Gas_Upload_Image.putParams(this.retGas.f_id,
						this.getApplication()
								.getFileStreamPath("img2131034222.jpg")
								.getPath(), 0);
				TRet_Gas_Upload_Image Ret_Image = (TRet_Gas_Upload_Image) cmd_Gas_Upload_Image
						.exec(AsEnv.TServer).data;
				if (Ret_Image != null
						&& Ret_Image.f_Result.toString().toLowerCase()
								.equals("true")) {
					// Image credits count only when its result reads "true" in any letter case.
					credits += Ret_Image.f_credits;
				}
			}
			// Credits from both uploads add up, for example 2 for the image and 5 for the gas
			// record give 7; a successful image alone still returns false.
			if (this.retGas != null
					&& this.retGas.f_Result.toUpperCase().equals("TRUE")) {
				credits += this.retGas.f_credits;
				return true;
			}
			break;
		// Same sequence as the favorites case, using the gas-list entry's fields.
		case GasList:
			tShare_GasInfo.f_address = gas.f_address;
			tShare_GasInfo.f_latitude = gas.f_latitude + "";
			tShare_GasInfo.f_longitude = gas.f_longitude + "";
			tShare_GasInfo.f_name = gas.f_name;

			List<TShare_GasPrice> list_gasprice2 = new ArrayList<TShare_GasPrice>();
			TShare_GasPrice price2 = new TShare_GasPrice();
			price2.f_price = num_92;
			price2.f_price_type = 0;
			list_gasprice2.add(price2);
			price2 = new TShare_GasPrice();
			price2.f_price = num_95;
			price2.f_price_type = 1;
			list_gasprice2.add(price2);

			List<TShare_GasLatLon> list_latlon2 = new ArrayList<TShare_GasLatLon>();
			TShare_GasLatLon gasLatLon2 = new TShare_GasLatLon(3, gas.f_latitude,
					gas.f_longitude);
			list_latlon2.add(gasLatLon2);

			cmd_Gas_Upload_Gas cmd_Gas_Upload_Gas2 = new cmd_Gas_Upload_Gas();
			cmd_Gas_Upload_Gas2.putParams(null, tShare_GasInfo, list_latlon2,
					list_gasprice2, null, null, "");
			this.retGas = (TRet_Gas_Upload_Gas) cmd_Gas_Upload_Gas2
					.exec(AsEnv.TServer).data;
			if (isshowing) {
				cmd_Gas_Upload_Image cmd_Gas_Upload_Image = new cmd_Gas_Upload_Image();
				cmd_Gas_Upload_Image.putParams(this.retGas.f_id,
						this.getApplication()
								.getFileStreamPath("img2131034222.jpg")
								.getPath(), 0);

				TRet_Gas_Upload_Image Ret_Image = (TRet_Gas_Upload_Image) cmd_Gas_Upload_Image
						.exec(AsEnv.TServer).data;
				if (Ret_Image != null
						&& Ret_Image.f_Result.toString().toLowerCase()
								.equals("true")) {
					credits += Ret_Image.f_credits;
				}
			}
			if (this.retGas != null
					&& this.retGas.f_Result.toUpperCase().equals("TRUE")) {
				credits += this.retGas.f_credits;
				return true;
			}
		}
		// Reached when the gas upload fails or Gas_type matches neither case.
		return false;
	}

	/**
	 * Installs on the view with id observe a chooser dialog: item 0 takes a camera picture and
	 * item 1 picks one from the gallery.
	 */
	private void initPhotoListener(Context context, int observe) {
		ImageView ib_address_latlon = (ImageView) findViewById(observe);
		ib_address_latlon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ActvyShareGasPrice.this);
				builder.setTitle("上传照片");
				builder.setItems(new String[] { "相机拍摄", "相册选择" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// 指定照片存储路径
									uri = Uri.fromFile(new File(AsFolders
											.getPublicTempFolder(), UUID
											.randomUUID().toString() + ".jpg"));
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											uri);
									startActivityForResult(intent, PHOTOHRAPH);
									break;
								case 1:
									intent = new Intent(Intent.ACTION_PICK,
											null);
									intent.setDataAndType(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											"image/*");
									startActivityForResult(intent, PHOTOZOOM);
									break;
								}
							}
						});
				builder.show();
			}
		});
	}

	/**
	 * Chains camera or gallery results into the crop activity, then stores and shows the cropped
	 * bitmap; results other than RESULT_OK are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful return from the photo-show screen clears isshowing so the photo no longer
		// counts for upload.
		if (requestCode == REQURE_CODE_GAS_PHOTO_SHOW
				&& resultCode == RESULT_OK) {
			isshowing = false;
			return;
		}
		Bitmap bitmap = null;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 如果是直接从相册获取
			case PHOTOZOOM:
				if (data != null) {
					startPhotoZoom(data.getData());
				}
				break;
			// 如果是调用相机拍照时
			case PHOTOHRAPH:
				startPhotoZoom(uri);
				break;
			// 取得裁剪后的图片
			case PHOTORESOULT:
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The crop intent asked for return-data, so the bitmap arrives in the
						// "data" extra.
						Bitmap photo = extras.getParcelable("data");
						FileOutputStream fOut = null;
						try {
							// MODE_PRIVATE overwrites temp.jpg in app storage on each crop; JPEG
							// quality is 50.
							fOut = this.getApplication().openFileOutput(
									"temp.jpg", Context.MODE_PRIVATE);
							photo.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
							iv_phone.setImageBitmap(photo);
							iv_phone.setVisibility(View.VISIBLE);
							// If the file cannot be opened, the photo is neither shown nor marked
							// as present.
							isshowing = true;
							try {
								fOut.flush();
								fOut.close();
							} catch (IOException E) {
								E.printStackTrace();
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			// Reloads the previously saved temp.jpg and shows it.
			case REQURE_CODE_PHOTO:
				String path = getApplication().getFileStreamPath("temp.jpg")
						.getPath();
				bitmap = BitmapFactory.decodeFile(path);
				iv_phone.setImageBitmap(bitmap);
				iv_phone.setVisibility(View.VISIBLE);
				isshowing = true;
				break;
			}
		}
	}

	/**
	 * Opens the crop activity for the given image; its result comes back as PHOTORESOULT.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪切
		intent.putExtra("crop", "true");
		// aspectX aspectY是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// Makes the cropped bitmap come back inline in the result extras, which the PHOTORESOULT
		// case reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	/**
	 * Binds the title bar and content views; the static views assigned here are the ones the
	 * static handler later updates.
	 */
	@Override
	public void onAsInitControls() {
		back = (ImageButton) findViewById(R.id.ib_returnleft);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("分享价格");
		rightBtn = (Button) findViewById(R.id.btn_rightbtn_2);
		rightBtn.setBackgroundResource(R.drawable.btn_rightbtn_2_background);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(listenerUpload);

		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		iv_write = (ImageView) findViewById(R.id.iv_write);
		tv_92_price = (TextView) findViewById(R.id.tv_92_price);
		tv_95_price = (TextView) findViewById(R.id.tv_95_price);
		linearLayout_park_gas = (LinearLayout) findViewById(R.id.linearLayout_park_gas);
		LinearLayout_gas_price_show = (LinearLayout) findViewById(R.id.LinearLayout_gas_price_show);
		LinearLayout_gas_price_show.setOnClickListener(this);
		iv_phone.setOnClickListener(this);
		// setOnClickListener keeps one listener, so the chooser replaces the activity handler set
		// on the previous line for iv_phone.
		initPhotoListener(this, R.id.iv_phone);
		iv_write.setOnClickListener(this);
	}

	/**
	 * Same reset as the dialog's cancel button when no price was confirmed.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!iswrite) {
			num_92 = 0;
			num_95 = 0;
		}
	}

	/**
	 * The back arrow closes the screen; the price summary and the pencil icon both reopen the
	 * price dialog.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ib_returnleft:
			this.finish();
			break;
		case R.id.LinearLayout_gas_price_show:
			showDialogPrice(this);
			break;
		case R.id.iv_write:
			showDialogPrice(this);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_gas_price_show);
		getNaviBar().showBar(false);
		Intent intent = getIntent();
		// Defaults to 0, which matches neither case, so no station is loaded and Up_Price does
		// nothing.
		Gas_type = intent.getIntExtra("Gas_Type", 0);
		switch (Gas_type) {
		case GasFavorits:
			favor_Browse = (TRet_Archive_Favorites_Browse.Favor_Browse) getIntent()
					.getExtras().get("poi_data");
			break;
		case GasList:
			gas = (TRet_Gas_Query_List.Gas) getIntent().getExtras().get(
					"poi_data");
			break;
		}
	}

	/**
	 * Runs after a valid OK: it dismisses the dialog, swaps the pencil icon for the price rows
	 * with a per-litre suffix and marks prices as written.
	 */
	static Handler handler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			dialog.dismiss();
			iv_write.setVisibility(View.GONE);
			linearLayout_park_gas.setVisibility(View.VISIBLE);
			LinearLayout_gas_price_show.setVisibility(View.VISIBLE);
			tv_92_price.setText(price_92 + "元/升");
			tv_95_price.setText(price_95 + "元/升");
			iswrite = true;
		}
	};

	/**
	 * Clears the static prices so the next instance does not start with this one's values.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		num_92 = 0;
		num_95 = 0;
		price_92 = null;
		price_95 = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SetActvyName("加油站价格分享类");
	}

	/**
	 * Watcher for the 92 field. afterTextChanged truncates the text, and onTextChanged mirrors
	 * parseable text into num_92.
	 */
	static TextWatcher numberListener = new TextWatcher() {
		@Override
		public final void afterTextChanged(Editable arg0) {
			String valuer = arg0.toString();

			int posDot = valuer.indexOf(".");
			if (posDot >= 0) {
				// 删除多余的"."
				int posDot_1 = valuer.indexOf(".", posDot + 1);
				// Everything from a second dot onward is removed, so "7.1.5" becomes "7.1".
				if (posDot_1 > 0) {
					arg0.delete(posDot_1, valuer.length());
					valuer = arg0.toString();
				}
				// 保留后两位的小数
				if (valuer.indexOf(".") + 3 < valuer.length()) {
					// Truncates, not rounds: in "7.456" the dot is at 1, 1 + 3 = 4 < 5, so "6" is
					// cut and "7.45" remains.
					arg0.delete(valuer.indexOf(".") + 3, valuer.length());
				}
			}
		}

		@Override
		public final void beforeTextChanged(CharSequence arg0, int arg1,
				int arg2, int arg3) {
		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Blank or unparseable text leaves num_92 at its last value, so clearing the field
			// keeps the previous number.
			if(s!=null)
			{
				String str = s.toString();
				if (str != null) {
					if (!"".equals(str.trim())) {
						if (isNum(str)) {
							num_92 = Double.parseDouble(str);
						}
					}
				}				
			}
			
		}
	};
	/**
	 * Same truncation and mirroring as numberListener, writing num_95 for the 95 field.
	 */
	static TextWatcher numberListener2 = new TextWatcher() {
		@Override
		public final void afterTextChanged(Editable arg0) {
			String valuer = arg0.toString();

			int posDot = valuer.indexOf(".");
			if (posDot >= 0) {
				// 删除多余的"."
				int posDot_1 = valuer.indexOf(".", posDot + 1);
				if (posDot_1 > 0) {
					arg0.delete(posDot_1, valuer.length());
					valuer = arg0.toString();
				}
				// 保留后两位的小数
				if (valuer.indexOf(".") + 3 < valuer.length()) {
					arg0.delete(valuer.indexOf(".") + 3, valuer.length());
				}
			}
		}

		@Override
		public final void beforeTextChanged(CharSequence arg0, int arg1,
				int arg2, int arg3) {
		}

		@Override
		public final void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String str = s == null ? null : s.toString();
			if (str != null) {
				if (!"".equals(str.trim())) {
					if (isNum(str)) {
						num_95 = Double.parseDouble(str);
					}
				}
			}
		}
	};
}
