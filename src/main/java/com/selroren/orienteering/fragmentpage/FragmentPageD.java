/*
 * Profile page fragment: on each start it asks the server for the member record and shows the
 * first item's avatar and nickname. Tapping the avatar runs a chain of activity results: pick an
 * image, store a downsampled copy, crop that copy to a square, save the crop as a JPEG and upload
 * it with type "headimg". Tapping the nickname opens a dialog whose value is posted with type
 * "update" and shown at once. Both uploads report back through mHandler, which on success fetches
 * the member record again so the server's values replace the local ones.
 */
package com.selroren.orienteering.fragmentpage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.selroren.orienteering.MatchDiplomaActivity;
import com.selroren.orienteering.MessageNotifictionActivity;
import com.selroren.orienteering.MyInfoActivity;
import com.selroren.orienteering.MyMatchActivity;
import com.selroren.orienteering.R;
import com.selroren.orienteering.SettingsActivity;
import com.selroren.orienteering.base.JaFragmentPage;
import com.selroren.orienteering.bean.Items;
import com.selroren.orienteering.bean.ItemsList;
import com.selroren.orienteering.bean.Result;
import com.selroren.orienteering.util.CircleImageTransformation;
import com.selroren.orienteering.util.OkHttpManager;
import com.selroren.orienteering.util.SharedpreferencesUtil;
import com.selroren.orienteering.util.UploadImgUtil;
import com.selroren.orienteering.util.VariableUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Request;

public class FragmentPageD extends JaFragmentPage implements View.OnClickListener {
    /**
     * Request code for the gallery pick; onActivityResult matches it together with RESULT_OK.
     */
    private static int GALLERY_REQUEST_CODE_HEAD = 100;
    /**
     * Request code for the crop screen. Its result is handled whatever the result code, guarded
     * only by the null checks on data, extras and the cropped bitmap.
     */
    private static int CROP_REQUEST_CODE_HEAD = 200;

    private TextView tv_nickname; //昵称
    private ImageView iv_head;
    /**
     * Kept as a field so the confirm button's listener can dismiss the dialog it belongs to; each
     * tap on the nickname replaces it with a new dialog.
     */
    private AlertDialog dialog;

    /**
     * Shared by the avatar upload and the nickname change; the "type" parameter tells the two
     * apart.
     */
    private String uploadPicUrl = VariableUtil.prefUrl+"upload";
    /**
     * Endpoint for fetching member data through getItems.
     */
    private String url = VariableUtil.prefUrl+"DoData";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout attributes on the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_me, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("我的");

        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        // The fragment itself is the click listener for every control, and onClick dispatches on
        // the view id.
        tv_nickname.setOnClickListener(this);

        RelativeLayout rl_mymessage = (RelativeLayout) view.findViewById(R.id.rl_mymessage);
        rl_mymessage.setOnClickListener(this);
        RelativeLayout rl_mymatch = (RelativeLayout) view.findViewById(R.id.rl_mymatch);
        rl_mymatch.setOnClickListener(this);
        RelativeLayout rl_matchdiploma = (RelativeLayout) view.findViewById(R.id.rl_matchdiploma);
        rl_matchdiploma.setOnClickListener(this);
        RelativeLayout rl_notifiction = (RelativeLayout) view.findViewById(R.id.rl_notifiction);
        rl_notifiction.setOnClickListener(this);
        RelativeLayout rl_set = (RelativeLayout) view.findViewById(R.id.rl_set);
        rl_set.setOnClickListener(this);

        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the avatar and nickname are reloaded each time the page becomes
        // visible.
        Map map = new HashMap();
        map.put("appcode", VariableUtil.appcode);
        // Same request that mHandler sends after a successful upload; keep both in step if the
        // group code or fields change.
        map.put("groupcode","A01_P9_G3");   //组编码
        map.put("keyvalue","");
        // Stored user id, or the literal "fault" when none has been saved.
        map.put("userid", (String) SharedpreferencesUtil.getData(getActivity(), "userid", "fault"));
        getItems(map);
    }

    /**
     * Returns a new instance whose arguments hold pageCode and keyvalue; the instance it is called
     * on is left unchanged.
     */
    public Fragment newInstance(String pageCode,String keyvalue) {
        FragmentPageD fragmentPageD = new FragmentPageD();
        Bundle bundle = new Bundle();
        bundle.putString("pageCode", pageCode);
        bundle.putString("keyvalue", keyvalue);
        fragmentPageD.setArguments(bundle);
        return fragmentPageD;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                // ACTION_GET_CONTENT with an image MIME type lets any content provider supply the
                // picture. The result returns to onActivityResult under the gallery code.
                Intent intent0 = new Intent(Intent.ACTION_GET_CONTENT);
                intent0.setType("image/*");
                startActivityForResult(intent0, GALLERY_REQUEST_CODE_HEAD);
                break;
            case R.id.tv_nickname:
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.change_nickname_layout,null);
                // Final so the confirm listener below can read the entered text.
                final EditText et_dialog_nickname = (EditText) dialogView.findViewById(R.id.et_dialog_nickname);
                Button bt_dialog_makesure = (Button) dialogView.findViewById(R.id.bt_dialog_makesure);
                dialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();

                bt_dialog_makesure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trimmed, so surrounding spaces are dropped; an empty name is still sent.
                        String nickName = et_dialog_nickname.getText().toString().trim();

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("type","update");
                        params.put("userid",(String) SharedpreferencesUtil.getData(getActivity(), "userid", "fault"));
                        params.put("nickname",nickName);

                        // Goes through the file upload helper with a null file, so only the form
                        // fields are posted; the reply reaches mHandler.
                        UploadImgUtil.post_file(uploadPicUrl,params,null,getActivity(),mHandler);
                        // The label changes before the server answers. On success mHandler reloads
                        // the record; on failure only a toast is shown and the label keeps the new
                        // text.
                        tv_nickname.setText(nickName);
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.rl_mymessage:
                Intent intent = new Intent(getActivity(),MyInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_mymatch:
                Intent intent2 = new Intent(getActivity(), MyMatchActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_matchdiploma:
                Intent intent3 = new Intent(getActivity(), MatchDiplomaActivity.class);
                startActivity(intent3);
                break;
            case R.id.rl_notifiction:
                Intent intent4 = new Intent(getActivity(), MessageNotifictionActivity.class);
                startActivity(intent4);
                break;
            case R.id.rl_set:
                Intent intent5 = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent5);
                break;
        }
    }

    /**
     * Writes the bitmap as a PNG to one fixed file under external storage and returns its file
     * Uri, or null when writing throws. Every call overwrites the same file.
     */
    private Uri saveBitmap(Bitmap bm) {
        Uri uri = null;
        File tmpDir = new File(Environment.getExternalStorageDirectory() + "/com.jikexueyuan.avater");
        // mkdir creates only the last path element; the external storage root above it already
        // exists.
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }
        File img = new File(tmpDir, "avater.png");
        try {
            FileOutputStream fos = new FileOutputStream(img);
            // PNG is lossless, so the quality argument has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fos);//表示把压缩后的数据写到fos指定目录
            fos.flush();
            fos.close();
            uri = Uri.fromFile(img);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Decodes the picked image at reduced size and saves it through saveBitmap. It returns the new
     * file Uri, or null if opening or decoding throws or gives no image.
     */
    private Uri convertUri(Uri uri) {
        Uri uri1 = null;
        InputStream is = null;
        try {
            is = getActivity().getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // Sampling applies to each side: a 4000x3000 photo decodes as 1000x750, one sixteenth
            // of the pixels.
            options.inSampleSize = 4;//表示原位图大小的1/4
            // Bitmap的配置,默认为Bitmap.Config ARGB_8888,如果不需要透明度可以用RGB_565.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // 如果不需要就设置为false,使它不拷贝原始对象,而是引用它的拷贝,如果不设置为ture, recycle()对原始对象有效
            options.inPurgeable = true;
            // Bitmap的像素存储,如果设置true,会引用原始位图的字节，在堆中分配内存.只对JPEG格式的图有效
            // 如果soft reference对象占用越多的Bitmap对象,GC会释放这些SoftReference对象.
            // 如果设置false, 会将图片内容拷贝到局部,可以调用recycle()来回收Bitmap占用的内存
            options.inInputShareable = true;
            // With RGB_565 at two bytes per pixel, the 1000x750 example needs about 1.5 MB instead
            // of 3 MB at ARGB_8888.
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            // Closed before saving, since the decoded bitmap no longer needs the stream.
            is.close();
            if (bitmap != null) {
                uri1 = saveBitmap(bitmap);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return uri1;
    }

    //根据Uri裁剪图片
    private void startImageZoom(Uri uri, String type) {
        // The extras ask for a 1:1 crop scaled to 150x150. Through return-data they also ask for
        // the bitmap itself in the result's "data" extra, which onActivityResult reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);   // 宽高比
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150); // 输出分辨率
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        // Only the "HEAD" type starts the crop; any other type does nothing.
        if ("HEAD".equals(type))
            startActivityForResult(intent, CROP_REQUEST_CODE_HEAD);
    }

    /**
     * Created with no explicit Looper, so it is bound to the thread that constructs the fragment,
     * and upload replies are handled there. A message with what 1 carries the server reply in
     * "uploadresult"; what 0 is reported as a network failure.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String uploadresult = msg.getData().getString("uploadresult");
                    Log.e("uploadresult",uploadresult);
                    Gson mgson = new Gson();
                    // The reply is parsed as Result. A success value of "1" shows the message and
                    // reloads the member record; anything else only shows the message.
                    Result result = mgson.fromJson(uploadresult,Result.class);
                    String success = result.getSuccess();
                    String message = result.getMessage();
                    if(("1").equals(success)){
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();    //成功

                        //获取昵称
                        Map map = new HashMap();
                        map.put("appcode",VariableUtil.appcode);
                        map.put("groupcode","A01_P9_G3");   //组编码
                        map.put("keyvalue","");
                        map.put("userid",(String) SharedpreferencesUtil.getData(getActivity(), "userid", "fault"));
                        getItems(map);
                    }else{
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();   //失败
                    }
                    break;
                case 0:
                    Toast.makeText(getActivity(), "上传失败,请检查网络", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored.
        if (requestCode == GALLERY_REQUEST_CODE_HEAD && resultCode == Activity.RESULT_OK) {  //选完图片返回的结果

            if (data != null) {
                Uri originalUri = data.getData();
                // The crop works on the downsampled copy, not on the originally picked Uri.
                Uri uri = convertUri(originalUri);
                if (uri == null) {
                    return;
                }
                Log.e("910910910",originalUri.toString());
                Log.e("910910910file",uri.toString());
                Picasso.with(getActivity())
                        .load(uri)
                        .transform(new CircleImageTransformation())
                        .into(iv_head);
                // The copy is shown at once as a circle, then the crop screen opens on it; its
                // result comes back under CROP_REQUEST_CODE_HEAD.
                startImageZoom(uri, "HEAD");
            }
        } else if (requestCode == CROP_REQUEST_CODE_HEAD) {     //裁剪后的结果

            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The cropped 150x150 bitmap requested through return-data.
                    Bitmap bm = extras.getParcelable("data");
                    if (bm == null) {
                        return;
                    }
                    // Saved as a JPEG so it can be shown by path and sent as a file.
                    String filename = bitmap2Filepath(bm);
                    Log.e("910910910filename",filename);
                    Picasso.with(getActivity())
                            .load(filename)
                            .transform(new CircleImageTransformation())
                            .into(iv_head);

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("type","headimg");
                    params.put("userid",(String)SharedpreferencesUtil.getData(getActivity(), "userid", "fault"));
                    // Uploads the saved file with type "headimg"; the reply goes to mHandler,
                    // which reloads the record on success.
                    UploadImgUtil.post_file(uploadPicUrl,params,new File(filename),getActivity(),mHandler);

                }
            }

        }
    }

    //Bitmap保存为文件并返回其路径
    private String bitmap2Filepath(Bitmap bm) {
        //获取系统时间
        String picName = DateFormat.format("yyyyMMdd_HHmmss", Calendar
                .getInstance(Locale.CHINA))
                + ".jpg";
        // 创建文件夹
        File file = new File(Environment.getExternalStorageDirectory()
                + "/sdcard/Image/");
        // mkdirs creates every missing level of the folder.
        file.mkdirs();
        // 文件路径
        String filepath = Environment.getExternalStorageDirectory()
                + "/sdcard/Image/" + picName;
        // The file name is the current time to the second plus ".jpg", so two crops in the same
        // second write the same file. The path is returned even when opening the file fails.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filepath);
            // JPEG at quality 100, the least lossy setting.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } finally {
            // Flush and close run in finally, so the stream is released whether or not compress
            // completes.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filepath;
    }

    /**
     * Posts params to the member data endpoint. A non-empty reply goes to processJson, an empty
     * one is ignored, and a failure shows a network toast.
     */
    public void getItems(Map params) {    //用于向服务器请求会员数据
        OkHttpManager.postAsync(url, params, new OkHttpManager.DataCallBack() {
            @Override
            public void requestFailure(Request request, IOException e) {
                Toast.makeText(getActivity(), "网络异常,请检查网络...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void requestSuccess(String result) throws Exception {
                Log.e("913913913", result);
                if (!TextUtils.isEmpty(result)) {
                    processJson(getActivity(), result);
                }
            }
        }, getActivity());
    }

    /**
     * Parses the reply as ItemsList and reads only the first item: src1 is the avatar path
     * relative to the server prefix, and title1 is the nickname. An empty string, or a reply
     * without items, leaves the current avatar or nickname in place.
     */
    public void processJson(Context context, String Json) {
        Gson mgson = new Gson();
        ItemsList items = mgson.fromJson(Json,ItemsList.class);
        ArrayList<Items> itemList = items.getItems();
        if (itemList == null || itemList.isEmpty()) {
            return;
        }
        String headimg = itemList.get(0).getSrc1();
        String nickName = itemList.get(0).getTitle1();

        if (!"".equals(headimg)){
            // The relative path is appended to the server prefix; for example, a src1 of
            // "img/a.png" loads prefUrl followed by "img/a.png".
            Picasso.with(getActivity())     //设置头像
                    .load(VariableUtil.prefUrl+headimg)
                    .transform(new CircleImageTransformation())
                    .into(iv_head);
        }
        if (!"".equals(nickName)){
            tv_nickname.setText(nickName);      //设置昵称
        }
    }
}
