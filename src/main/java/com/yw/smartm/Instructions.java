/*
 * Shows a PDF manual bundled in the app's assets using the PDFView library, and keeps the window
 * title in step with the page on view. display loads the asset, and its page listener records the
 * current page in pageNumber for later loads.
 */
package com.yw.smartm;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

public class Instructions extends BaseActivity implements View.OnClickListener {
	
	public Activity mContext;

	private PDFView pdfv;
    private Integer pageNumber = 1;
    String pdfName = "SmartWatch.pdf";// 手环说明书
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		setContentView(R.layout.instructions);
		
		mContext = this;
		
		findViewById(R.id.btn_left).setOnClickListener(this);
		
		pdfv = (PDFView)findViewById(R.id.pdfv);
		display(pdfName , true);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left:
			finish();
			break;
		}
	}
	
    /**
     * With jumpToFirstPage true the load opens at page 1, otherwise at the last page seen. Each
     * page change sets a title such as SmartWatch.pdf 3 / 12.
     */
    private void display(String assetFileName, boolean jumpToFirstPage) {
        if (jumpToFirstPage) pageNumber = 1;
        pdfName = assetFileName;

        setTitle(assetFileName);

        pdfv.fromAsset(assetFileName)
            .defaultPage(pageNumber)
            .onPageChange(new OnPageChangeListener() {
                @Override
                public void onPageChanged(int page, int pageCount) {
                    pageNumber = page;
                    setTitle(String.format("%s %s / %s", pdfName, page, pageCount));
                }
            })
            .load();
    }
	
	@Override
	public void onDestroy() {
		 super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {//覆写手机实体按键事件
		//手机实体按键为退出键 ， keyCode==4
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
			finish();
		// finish is called on a back press, and the key event still goes on to the superclass.
		return super.onKeyDown(keyCode, event);
	}
}
