/*
 * Stand-in for the page-change callback of the Android PDF viewer library com.joanzapata.pdfview
 * (no registry here serves it). Only what Instructions uses.
 */
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {

	/** page counts from 1; pageCount is the number of pages in the document. */
	void onPageChanged(int page, int pageCount);
}
