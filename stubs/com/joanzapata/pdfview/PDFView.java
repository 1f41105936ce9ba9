/*
 * Stand-in for the PDF renderer view of the Android PDF viewer library com.joanzapata.pdfview
 * (no registry here serves it). It renders nothing: it reads the document from the app's assets,
 * counts its pages, tells the listener (page, pageCount) and shows "Page n / N" as plain text.
 * Only the members Instructions calls: fromAsset(name).defaultPage(n).onPageChange(l).load().
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {

	/** A page object is "/Type /Page"; the page tree's "/Type /Pages" is not counted. */
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public Configurator fromAsset(String assetName) {
		return new Configurator(assetName);
	}

	public class Configurator {
		private final String assetName;
		private int defaultPage = 1;
		private OnPageChangeListener onPageChangeListener;

		private Configurator(String assetName) {
			this.assetName = assetName;
		}

		/** Pages count from 1. */
		public Configurator defaultPage(int defaultPage) {
			this.defaultPage = defaultPage;
			return this;
		}

		public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
			this.onPageChangeListener = onPageChangeListener;
			return this;
		}

		/** Fails with a RuntimeException when the asset is missing or is no PDF. */
		public void load() {
			String doc;
			try {
				doc = new String(readAsset(assetName), StandardCharsets.ISO_8859_1);
			} catch (IOException e) {
				throw new RuntimeException("Cannot open asset " + assetName, e);
			}
			if (!doc.startsWith("%PDF-")) {
				throw new RuntimeException(assetName + " is not a PDF document");
			}
			int pageCount = 0;
			Matcher m = PAGE.matcher(doc);
			while (m.find()) {
				pageCount++;
			}
			int page = Math.max(1, Math.min(defaultPage, pageCount));
			setText("Page " + page + " / " + pageCount);
			if (onPageChangeListener != null) {
				onPageChangeListener.onPageChanged(page, pageCount);
			}
		}
	}

	private byte[] readAsset(String name) throws IOException {
		InputStream in = getContext().getAssets().open(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
