/*
 * Extracts text from the PDF at filePath page by page, adding each page's full text to pages and
 * its non-empty lines to a new list in pageList, so both lists share page indexes.
 */
package com.cs.software.engine.dataprocess.reader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

public class DataProcessPdfBox extends DataProcessReaderBase	{

	private final static int DEF_ERROR_CODE = -9119;
	/** 
	 * Constructor for this class
	 */
	public DataProcessPdfBox()	{
		super();
		this.fileToken = null;
	}
	
	@Override
	public void loadDataFile() throws Exception	{
		
		PDDocument pdf = null;
		
		try	{
			
			pdf = PDDocument.load(new File(filePath));
			int numberOfPages = pdf.getNumberOfPages();
			// PDFTextStripper numbers pages from 1, so x stays one ahead of the zero-based counter
			// i.
			int i = 0, x = 1;
			while( i < numberOfPages) {
				PDFTextStripper textStripper = new PDFTextStripper();
				textStripper.setStartPage(x);
				textStripper.setEndPage(x);
				String st = textStripper.getText(pdf);
				pages.add(st);
				List<String> page = new ArrayList<String>();
				pageList.add(page);
				StringTokenizer stk = new StringTokenizer(st,"\n");
				while(stk.hasMoreTokens()) {
					String buf = stk.nextToken();
					page.add(buf);
				}
				i++;
				x++;
			}
		}
		catch (Exception e)	{
			throw e;
		}
		catch (Throwable e)	{
			throw e;
		}
		finally {
			// Closing in finally releases the document even when extraction throws.
			if( pdf != null ) {
				pdf.close(); }
		}
	}
	
	@Override
	public int getDefError()	{
		return (DEF_ERROR_CODE);
	}

}
