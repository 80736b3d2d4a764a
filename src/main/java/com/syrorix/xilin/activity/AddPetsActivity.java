/*
 * Lets the user create a new pet or edit an existing one by choosing a photo, a name, a species
 * and a breed, then sends them to the server. When the "updateflag" extra is 1, the fields are
 * filled from the matching pet in the cached User and saving posts to the modify endpoint;
 * otherwise saving posts to the add endpoint. Submission runs as a chain: validation, then an
 * optional compress-and-upload of a newly picked photo that sets photoUrl, then savePet. On
 * success, savePet updates the cached User, broadcasts REFRESH_PET_LIST and finishes. A species
 * must be chosen before a breed, and the submit button stays disabled while a request is in
 * flight.
 */
package com.syrorix.xilin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cz.msebera.android.httpclient.Header;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.syrorix.xilin.SyrorixApplication;
import com.syrorix.xilin.R;
import com.syrorix.xilin.bean.User;
import com.syrorix.xilin.bean.PetResponse;
import com.syrorix.xilin.bean.SimpleResponse;
import com.syrorix.xilin.bean.ImageResponse;
import com.syrorix.xilin.bean.ListResponse;
import com.syrorix.xilin.customview.CustTitle;
import com.syrorix.xilin.utils.AppUtils;
import com.syrorix.xilin.utils.DisplayConstants;
import com.syrorix.xilin.utils.AuthHttpClient;
import com.syrorix.xilin.utils.ImageLoader2;
import com.syrorix.im.util.LTIOUtil;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import me.shaohui.advancedluban.OnCompressListener;
import me.shaohui.advancedluban.Luban;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPetsActivity extends BaseActivity {

    @BindView(R.id.title)
    CustTitle title;
    @BindView(R.id.header_img)
    ImageView headerImg;
    @BindView(R.id.header_right_arrow)
    TextView headerRightArrow;
    @BindView(R.id.nicker_name)
    EditText nickerName;
    @BindView(R.id.breed)
    TextView breed;
    @BindView(R.id.species)
    TextView species;
    /**
     * Local path of a photo picked in this session. Empty means no new photo, so submit skips the
     * upload step.
     */
    String photoPath = "";
    /**
     * Server URL sent as the pet photo. In edit mode it starts as the edited pet's photo, and it
     * is replaced by the upload result when a new photo is picked.
     */
    String photoUrl = "";
    /**
     * The pet from the cached User's list that is being edited; it is changed in place after a
     * successful modify and stays null in add mode.
     */
    User.PetsBean editingPet = null;
    /**
     * Chosen species and breed as id/description pairs, with ids held as strings. Submit refuses
     * to send while either is null.
     */
    ListResponse.IdDescription speciesChoice, breedChoice;
    /**
     * 1 selects edit mode and any other value selects add mode; read once from the "updateflag"
     * extra.
     */
    int updateFlag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pets);
        ButterKnife.bind(this);

        title.setLeftImage(R.drawable.cancel);
        title.setCenterText("添加宠物");
        title.setOnClickLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPetsActivity.this.finish();
            }
        });
        title.setRightText("添加");
        updateFlag = getIntent().getIntExtra("updateflag", 0);
        if (updateFlag == 1) {//修改宠物
            // Finds the edited pet by the "id" extra; if several pets matched, the last one would
            // win. The lines below dereference editingPet, so a pet with that id must be in the
            // cached list.
            for (User.PetsBean pet : User.getInstance().getPets()) {
                if (pet.getId() == getIntent().getIntExtra("id", 0))
                    editingPet = pet;
            }
            ImageLoader2.loadCatImage(this, editingPet.getPhoto(), headerImg);
            photoUrl = editingPet.getPhoto();
            nickerName.setText(editingPet.getName());
            // The choices are rebuilt from the pet's beans, with int ids turned into strings, so
            // they take the same form as the values the selection screen returns.
            speciesChoice = new ListResponse.IdDescription();
            speciesChoice.setDes(editingPet.getSpecies().getDes());
            speciesChoice.setId("" + editingPet.getSpecies().getId());
            breedChoice = new ListResponse.IdDescription();
            breedChoice.setDes(editingPet.getBreed().getDes());
            breedChoice.setId("" + editingPet.getBreed().getId());
            // The view named breed shows the species description and species shows the breed
            // description. onActivityResult uses the same pairing, so any change must keep the two
            // in step.
            breed.setText(speciesChoice.getDes());
            species.setText(breedChoice.getDes());
        } else {//添加宠物
            ImageLoader2.loadCatImage(this, "", headerImg);
        }

        title.setOnClickRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//提交数据
                // Only a minimum length is checked here: a one-character name such as "a" shows
                // the toast and nothing is sent.
                if (nickerName.getText().toString().length() < 2) {
                    AppUtils.showToast(AddPetsActivity.this, "请输入2-8位宠物名！");
                    return;
                }
                if (speciesChoice == null) {
                    AppUtils.showToast(AddPetsActivity.this, "请选择宠物物种！");
                    return;
                }
                if (breedChoice == null) {
                    AppUtils.showToast(AddPetsActivity.this, "请选择宠物品种！");
                    return;
                }
                // Disables submit so a second tap can't start a parallel request. Each failure
                // path below, and savePet's onFinish, turn it back on.
                title.setRightTextViewEnable(false);
                // A newly picked photo is uploaded first so savePet can send its server URL.
                // Without one, the current photoUrl is sent as is, which is empty when adding.
                if (!TextUtils.isEmpty(photoPath)) {
                    showLoading("上传图片");
                    // Compresses the picked file with Luban gear 3 before uploading it. The
                    // loading dialog opened just above is closed by each error path or by
                    // savePet's onFinish.
                    Luban.compress(AddPetsActivity.this, new File(photoPath))
                            .putGear(3).launch(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    FileInputStream imgFS = null;
                                    try {
                                        imgFS = new FileInputStream(file);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // Final copy of the stream so onFinish can close it once the
                                    // request ends, whether it succeeded or failed.
                                    final FileInputStream uploadStream = imgFS;
                                    RequestParams requestParams = new RequestParams();
                                    requestParams.put("file", imgFS);
                                    requestParams.put("type", 1);

                                    new AuthHttpClient().post("http://203.0.113.10:18080/xilin/uploadImgMaterials/", requestParams, new TextHttpResponseHandler() {
                                        @Override
                                        public void onStart() {
                                            super.onStart();
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            // Closing in onFinish rather than right after post()
                                            // keeps the stream open while the asynchronous upload
                                            // is still reading it.
                                            LTIOUtil.close(uploadStream);
                                        }

                                        @Override
                                        public void onSuccess(int statusCode, Header[] headers, String responseString) {

                                            Log.d("nfnf", "uploadresult:" + responseString);
                                            try {
                                                ImageResponse imageResponse = new ImageResponse(responseString);
                                                // A ret other than "200" means the server rejected
                                                // the upload. The dialog is closed and submit
                                                // re-enabled here because savePet will not run.
                                                if (!TextUtils.equals("200", imageResponse.getRet())) {
                                                    dismissLoading();
                                                    title.setRightTextViewEnable(true);
                                                    Toast.makeText(AddPetsActivity.this, getResources().getString(R.string.error) + imageResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                                    return;
                                                } else {
                                                    // Takes the big-image path as the pet photo URL,
                                                    // then chains into savePet, whose own onFinish later
                                                    // closes the loading dialog.
                                                    photoUrl = imageResponse.getBigPath();
                                                    savePet();
                                                }
                                            } catch (JSONException e) {
                                                // An unparseable upload response gets the same
                                                // cleanup as a rejection, but shows a data-error
                                                // message instead.
                                                dismissLoading();
                                                title.setRightTextViewEnable(true);
                                                e.printStackTrace();
                                                Toast.makeText(AddPetsActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                                            }

                                        }

                                        @Override
                                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                            dismissLoading();
                                            title.setRightTextViewEnable(true);
                                            Toast.makeText(AddPetsActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // A compression failure ends the chain before any request is
                                    // made, so the dialog and button are restored here.
                                    dismissLoading();
                                    title.setRightTextViewEnable(true);
                                    Toast.makeText(AddPetsActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                }
                            });
                } else {
                    savePet();
                }
            }
        });
    }


    /**
     * Sends the form as JSON, to the modify endpoint in edit mode or the add endpoint otherwise,
     * and on a "200" result brings the cached User in line with it. The success handlers parse the
     * ids of both choices, so both must be non-null; the submit handler checks this. onStart shows
     * the "提交中" dialog, and onFinish closes it and re-enables submit, so every outcome restores
     * the button.
     */
    public void savePet() {
        if (updateFlag == 1) {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", nickerName.getText().toString());
                // isPublic is always sent as the string "0", in both modes.
                jsonObject.put("isPublic", "0");
                jsonObject.put("photo", photoUrl);
                // String ids are turned back into numbers for the request; for example, id "12" is
                // sent as 12.
                jsonObject.put("speciesId", Integer.valueOf(speciesChoice.getId()));
                jsonObject.put("breedId", Integer.valueOf(breedChoice.getId()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The path is built by substituting the "id" extra; for example, id 7 gives
            // /xilin/user/pet/7/modify/.
            new AuthHttpClient().postJsonObject(this, "/xilin/user/pet/{id}/modify/".replace("{id}", "" + getIntent().getIntExtra("id", 0)), jsonObject, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    showLoading("提交中");
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                    title.setRightTextViewEnable(true);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    Log.d("nfnf", "update:" + responseString);
                    try {
                        SimpleResponse simpleResponse = new SimpleResponse(responseString);
                        // Modify responses are checked through getRet/getMsg. A rejection only
                        // shows the message, and onFinish still restores the button.
                        if (!TextUtils.equals("200", simpleResponse.getRet())) {
                            Toast.makeText(AddPetsActivity.this, getResources().getString(R.string.error) + simpleResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Updates the cached pet object in place, so screens that read User see
                        // the new breed, species, photo and name after the broadcast below.
                        User.PetsBean.BreedBean breedBean = new User.PetsBean.BreedBean();
                        breedBean.setId(Integer.parseInt(breedChoice.getId()));
                        breedBean.setDes(breedChoice.getDes());
                        editingPet.setBreed(breedBean);

                        User.PetsBean.SpeciesBean speciesBean = new User.PetsBean.SpeciesBean();
                        speciesBean.setId(Integer.parseInt(speciesChoice.getId()));
                        speciesBean.setDes(speciesChoice.getDes());
                        editingPet.setSpecies(speciesBean);
                        editingPet.setPhoto(photoUrl);
                        editingPet.setName(nickerName.getText().toString());
                        // Local broadcast of REFRESH_PET_LIST, so receivers registered for that
                        // action reload their pet lists before this screen finishes.
                        Intent intent = new Intent("android.intent.action.REFRESH_PET_LIST");
                        LocalBroadcastManager.getInstance(AddPetsActivity.this).sendBroadcast(intent);
                        AddPetsActivity.this.finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AddPetsActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(AddPetsActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", nickerName.getText().toString());
                jsonObject.put("isPublic", "0");
                jsonObject.put("photo", photoUrl);
                // The submit handler has already required both choices, so in practice both ids
                // are always added.
                if (speciesChoice != null) {
                    jsonObject.put("speciesId", Integer.valueOf(speciesChoice.getId()));
                }
                if (breedChoice != null) {
                    jsonObject.put("breedId", Integer.valueOf(breedChoice.getId()));
                }
                // The add request always carries id 0; the pet the server creates comes back
                // inside PetResponse.
                jsonObject.put("id", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            new AuthHttpClient().postJsonObject(this, "/xilin/user/pet/add/", jsonObject, new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    showLoading("提交中");
                    super.onStart();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissLoading();
                    title.setRightTextViewEnable(true);

                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {

                    Log.d("nfnf", "addPet:" + responseString);
                    try {
                        PetResponse petResponse = new PetResponse(responseString);
                        // Add responses are checked through getCode/getMessage rather than
                        // ret/msg.
                        if (!TextUtils.equals("200", petResponse.getCode())) {
                            Toast.makeText(AddPetsActivity.this, getResources().getString(R.string.error) + petResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The returned pet is given the local breed, species and photo before it
                        // is appended to the cached User's pets.
                        User.PetsBean.BreedBean breedBean = new User.PetsBean.BreedBean();
                        breedBean.setId(Integer.parseInt(breedChoice.getId()));
                        breedBean.setDes(breedChoice.getDes());
                        petResponse.getPet().setBreed(breedBean);

                        User.PetsBean.SpeciesBean speciesBean = new User.PetsBean.SpeciesBean();
                        speciesBean.setId(Integer.parseInt(speciesChoice.getId()));
                        speciesBean.setDes(speciesChoice.getDes());
                        petResponse.getPet().setSpecies(speciesBean);
                        petResponse.getPet().setPhoto(photoUrl);
                        User.getInstance().getPets().add(petResponse.getPet());
                        // Unlike the edit path, the add path also writes the whole User,
                        // serialized with fastjson, to the "userinfo" text file so the new pet is
                        // stored.
                        AppUtils.writeTextFile(SyrorixApplication.getInstance().getApplicationContext(), "userinfo", com.alibaba.fastjson.JSONObject.toJSONString(User.getInstance()));
                        Intent intent = new Intent("android.intent.action.REFRESH_PET_LIST");
                        LocalBroadcastManager.getInstance(AddPetsActivity.this).sendBroadcast(intent);
                        AddPetsActivity.this.finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AddPetsActivity.this, getResources().getString(R.string.network_data_error), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(AddPetsActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Handles three kinds of result: the image picker (request CODE_7 with result code 1004),
     * species selection (request 1) and breed selection (request 2). The last two read "id" and
     * "des" string extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DisplayConstants.CODE_7 & resultCode == 1004) {
            if (data != null) {
                // The picker runs in single-select mode, so only the first item is used; its local
                // path is kept for upload at submit time.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                photoPath = images.get(0).path;
                //显示图片
                ImageLoader2.loadCatImageFromUri(this, Uri.fromFile(new File(images.get(0).path)), headerImg);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            // Choosing a species for the first time, or a different species, clears the breed,
            // since breeds are listed per species; choosing the same id again keeps it. For
            // example, species "1" with a breed chosen, then species "2", leaves breedChoice null.
            if (speciesChoice == null || !TextUtils.equals(speciesChoice.getId(), data.getStringExtra("id"))) {
                breedChoice = null;
                // The species view holds the breed description, so clearing it blanks the shown
                // breed.
                species.setText("");
            }
            speciesChoice = new ListResponse.IdDescription();
            speciesChoice.setId(data.getStringExtra("id"));
            speciesChoice.setDes(data.getStringExtra("des"));
            breed.setText(speciesChoice.getDes());

        } else if (resultCode == RESULT_OK && requestCode == 2) {
            // A breed is only chosen after a species, because onClick blocks the breed list until
            // speciesChoice is set.
            breedChoice = new ListResponse.IdDescription();
            breedChoice.setId(data.getStringExtra("id"));
            breedChoice.setDes(data.getStringExtra("des"));
            species.setText(breedChoice.getDes());
        }
    }

    /**
     * Opens the picker for the tapped row; the name row does nothing, since its EditText takes
     * input directly. The breed_container row opens the species list (type 1, request 1), and
     * species_container opens the breed list (type 2, request 2) filtered by the species id.
     */
    @OnClick({R.id.header_container, R.id.nicker_name_container, R.id.breed_container, R.id.species_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_container:
                // Sets up the shared ImagePicker singleton for one image with a circular crop,
                // before ImageGridActivity is started.
                ImagePicker.getInstance().setMultiMode(false);
                ImagePicker.getInstance().setCrop(true);
                // Focus and output are a square of screen width minus 100 px; for example, a 1080
                // px wide screen gives 980 × 980.
                ImagePicker.getInstance().setFocusWidth(AppUtils.getScreenWidth(AddPetsActivity.this) - 100);
                ImagePicker.getInstance().setFocusHeight(AppUtils.getScreenWidth(AddPetsActivity.this) - 100);
                ImagePicker.getInstance().setOutPutX(AppUtils.getScreenWidth(AddPetsActivity.this) - 100);
                ImagePicker.getInstance().setOutPutY(AppUtils.getScreenWidth(AddPetsActivity.this) - 100);
                ImagePicker.getInstance().setStyle(CropImageView.Style.CIRCLE);
                Intent intent = new Intent(AddPetsActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, DisplayConstants.CODE_7);
                break;
            case R.id.nicker_name_container:
                break;
            case R.id.breed_container:
                intent = new Intent(this, IdentitySelectActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("title", "宠物物种");
                startActivityForResult(intent, 1);
                break;
            case R.id.species_container:
                // The breed list needs a species first, because the species id is passed to it as
                // "speciesId".
                if (speciesChoice == null) {
                    AppUtils.showToast(this, "请先选择宠物物种！");
                    return;
                }
                intent = new Intent(this, IdentitySelectActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("title", "宠物品种");
                intent.putExtra("speciesId", speciesChoice.getId());
                startActivityForResult(intent, 2);
                break;

        }
    }

}
