/*
 * Lets the user pick two pictures from the gallery, copy each one to external storage as a PNG and
 * show it in its image view. It then renders the poster layout into one bitmap that is saved as a
 * JPEG. Picking a picture goes from onClick through startActivityForResult to onActivityResult,
 * then convertUri and saveBitmap, and finally Picasso loads the saved file. The share button fills
 * in a default description if none was typed, hides itself, captures rl_modle through its drawing
 * cache, writes the image with bitmap2Filepath, logs the path and closes the screen.
 */
package com.selroren.orienteering;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Locale;

public class PictureModleActivity extends Activity implements View.OnClickListener {

    private TextView tv_title;
    private ImageButton ib_left;

    private ImageView iv_pic1;
    private ImageView iv_pic2;
    private EditText et_pic_description;
    private Button bt_share;
    private RelativeLayout rl_modle;
    /**
     * The two request codes tell onActivityResult which image view the chosen picture belongs to:
     * 100 goes to iv_pic1 and 200 goes to iv_pic2.
     */
    private static int GALLERY_REQUEST_CODE_PIC1 = 100;
    private static int GALLERY_REQUEST_CODE_PIC2 = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picturemodle);

        //返回键
        ib_left = (ImageButton)findViewById(R.id.ib_left);
        ib_left.setVisibility(View.VISIBLE);
        //标题
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("定向海报");
        tv_title.setTextColor(Color.WHITE);
        //标题栏
        LinearLayout ll_titlebar = (LinearLayout)findViewById(R.id.ll_titlebar);

        //标题栏背景色
        ll_titlebar.setBackgroundColor(getResources().getColor(R.color.titlebar_bg));

        ib_left.setImageDrawable(getResources().getDrawable(R.mipmap.icon_back));
        ib_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_pic1 =(ImageView)findViewById(R.id.iv_pic1);
        iv_pic1.setOnClickListener(this);


        iv_pic2 =(ImageView)findViewById(R.id.iv_pic2);
        iv_pic2.setOnClickListener(this);

        rl_modle = (RelativeLayout) findViewById(R.id.rl_modle);


        bt_share = (Button)findViewById(R.id.bt_share);
        bt_share.setOnClickListener(this);

        et_pic_description = (EditText)findViewById(R.id.et_pic_description);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic1:
                Intent intent_pic1 = new Intent(Intent.ACTION_GET_CONTENT);
                //选择的内容为图片
                intent_pic1.setType("image/*");
                //开启一个带有返回值的Activity，请求码为GALLERY_REQUEST_CODE_PIC1
                startActivityForResult(intent_pic1, GALLERY_REQUEST_CODE_PIC1);
                break;
            case R.id.iv_pic2:
                Intent intent_pic2 = new Intent(Intent.ACTION_GET_CONTENT);
                //选择的内容为图片
                intent_pic2.setType("image/*");
                //开启一个带有返回值的Activity，请求码为GALLERY_REQUEST_CODE_PIC2
                startActivityForResult(intent_pic2, GALLERY_REQUEST_CODE_PIC2);
                break;
            case R.id.bt_share:

                String pic_description = et_pic_description.getText().toString();

                // Only a completely empty description gets the default text, so a description made
                // only of spaces is kept as typed. The default is set on the EditText before the
                // capture, so it appears in the rendered poster.
                if ("".equals(pic_description)) {
                    et_pic_description.setText("爱定向,来定向");
                }

                // The button is hidden before the layout is drawn so that it does not appear in
                // the captured bitmap.
                bt_share.setVisibility(View.INVISIBLE);//隐藏分享键

                //转换成bitmap
                rl_modle.setDrawingCacheEnabled(true);
                // Measuring with UNSPECIFIED specs lets the layout take its full natural size.
                // Layout at (0,0) with that measured size then fixes the bounds the drawing cache
                // is built from.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                rl_modle.measure(widthSpec, heightSpec);
                rl_modle.layout(0, 0, rl_modle.getMeasuredWidth(), rl_modle.getMeasuredHeight());
                rl_modle.buildDrawingCache();
                // The bitmap comes from the view's drawing cache and is written to disk right
                // away, before finish() is called.
                Bitmap bitmap = rl_modle.getDrawingCache();
                //保存到本地
                String filepath = bitmap2Filepath(bitmap);

                Log.e("92828",filepath);

                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 处理从图库选择图片的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or any other request code, falls through both branches and leaves the
        // image views unchanged.
        if(requestCode == GALLERY_REQUEST_CODE_PIC1 && resultCode == Activity.RESULT_OK ){
            if (null != data) {
                //1.获取uri
                Uri uri = data.getData();

                // The picked content is re-encoded into a local PNG, and Picasso loads that file
                // URI instead of the gallery URI. If reading or decoding fails, convertUri returns
                // null.
                Uri filepath1 = convertUri(uri, "pic1");

                Picasso.with(this)
                        .load(filepath1)
                        .into(iv_pic1);
            }
        }else if(requestCode == GALLERY_REQUEST_CODE_PIC2 && resultCode == Activity.RESULT_OK ){
            if (null != data) {
                //1.获取uri
                Uri uri = data.getData();
                //保存到本地并取得文件的uri
                Uri filepath2 = convertUri(uri, "pic2");

                Picasso.with(this)
                        .load(filepath2)
                        .into(iv_pic2);
            }
        }
    }

    /**
     * 读取图片Uri为bitmap并保存到本地
     */
    private Uri convertUri(Uri uri, String prefix){

        Uri uri_save = null;
        try {
            InputStream is = getContentResolver().openInputStream(uri);
            // decodeStream returns null when the data cannot be decoded as an image. In that case
            // nothing is saved and the method returns null.
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            is.close();

            //保存到sd卡
            if (bitmap != null) {
                uri_save = saveBitmap(bitmap,prefix);
            }

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }

        return uri_save;
    }


    /**
     * 保存Bitmap到SD
     */
    private Uri saveBitmap(Bitmap bm, String prefix) {
        Uri uri1 = null;
        //指定我们想要存储文件的地址
        File tmpDir = new File(Environment.getExternalStorageDirectory() + "/com.selroren.avater");
        //如果指定文件夹不存在，则创建，如果存在，则不用
        if (!tmpDir.exists()) {
            // mkdir creates only the last directory level, and its parent here is the external
            // storage root.
            tmpDir.mkdir();
        }
        //指定文件格式及名称
        File img = new File(tmpDir.getAbsolutePath() + "/" + prefix + System.currentTimeMillis()+".png");
        try {
            FileOutputStream fos = new FileOutputStream(img);
            // PNG is lossless, so Android ignores the quality value 85 for this format.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
            // The URI is set only after the stream has been written and closed, so any IOException
            // leaves it null.
            uri1 = Uri.fromFile(img);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return uri1;
    }

    /**
     * 由bitmap获得filePath
     */
    private String bitmap2Filepath(Bitmap bm){
        // The name has second resolution, for example "yyyyMMdd_HHmmss" plus ".jpg". Two captures
        // within the same second write to the same file.
        String fileName = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA))+".jpg";
        FileOutputStream out = null;
        // mkdirs also creates any missing intermediate directories below the external storage
        // root.
        File file = new File(Environment.getExternalStorageDirectory()+"/sdcard/Image/");
        file.mkdirs();
        String fileName2=Environment.getExternalStorageDirectory()+"/sdcard/Image/"+fileName;
        try {
            out = new FileOutputStream(fileName2);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }finally{
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The path is returned whether or not the write succeeded.
        return fileName2;
    }




}
