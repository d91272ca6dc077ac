/*
 * Loads an .xlsx workbook from the file service stream, treating each sheet as a page. Each row
 * becomes a tab-separated line in pageList, the sheet's lines joined by newlines go into pages,
 * and cell strings go into pagesTokenData as page, then row, then one list of cells. Cell values
 * are turned to text by type: numbers to at most eight decimals, dates through DateUtil, and
 * booleans as true or false.
 */
package com.cs.software.engine.dataprocess.reader;

import com.cs.software.engine.util.DateUtil;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class DataProcessXlsx extends DataProcessReaderBase	{

	private final static int DEF_ERROR_CODE = -9119;
	private DateUtil dateUtil = null;
	
	/** 
	 * Constructor for this class
	 */
	public DataProcessXlsx()	{
		this.fileToken = "\t";
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void loadDataFile() throws Exception	{
		
		InputStream fileInputStream = null;
		XSSFWorkbook workBook = null;
		
			// fileUtil is set only by openInput when no reader was passed, so the input must be
			// opened that way.
			fileInputStream = this.fileUtil.getInputStream();
			workBook = new XSSFWorkbook(fileInputStream);

			int numSheets = workBook.getNumberOfSheets();
			for (int i = 0; i < numSheets; i++)	{
				
				StringBuffer tmp = new StringBuffer();
				List<List<List<String>>> pageTokenData = new ArrayList<List<List<String>>>();
				pagesTokenData.add(pageTokenData);
				List<String> page = new ArrayList<String>();
				pageList.add(page);
				XSSFSheet xssfSheet = workBook.getSheetAt(i);
				// getLastRowNum is the zero-based last index, hence the <= loop; a 50-row sheet
				// with limitRows 10 reads indexes 0 to 10, eleven rows.
				int rows = xssfSheet.getLastRowNum();
				if ((limitRows > 0) && (rows > limitRows))	{
					rows = limitRows;
				}
				for (int r = 0; r <= rows; r++)	{
					
					List<List<String>> rowTokenData = new ArrayList<List<String>>();
					// Missing rows still get an empty token row, keeping token row indexes equal
					// to sheet row numbers, while pageList skips them.
					pageTokenData.add(rowTokenData);
					
					StringBuffer buf = new StringBuffer();
					List<String> colDataList = new ArrayList<String>();
					rowTokenData.add(colDataList);
					
					XSSFRow xssfRow = xssfSheet.getRow(r);
					if (xssfRow != null)	{
						// getLastCellNum is one past the last index; cells absent inside that
						// range add an empty string.
						int cells = xssfRow.getLastCellNum();
						for (int c = 0; c < cells; c++)	{
							
							XSSFCell xssfCell = xssfRow.getCell(c);
							String stringCellValue = "";
							if (xssfCell != null)	{
								switch (xssfCell.getCellType())	{
									
									case XSSFCell.CELL_TYPE_FORMULA:
										// Formula cells use their cached result; results other
										// than string or numeric leave the value empty.
										switch (xssfCell.getCachedFormulaResultType())	{
											
											case XSSFCell.CELL_TYPE_STRING:
												stringCellValue = xssfCell.getStringCellValue();
												break;
												
											case XSSFCell.CELL_TYPE_NUMERIC:
												if (HSSFDateUtil.isCellDateFormatted(xssfCell))	{
													stringCellValue = "" + xssfCell.getDateCellValue();
												}
												else	{
													stringCellValue = "" + xssfCell.getNumericCellValue();												
												}
												break;
										}
										break;
										
									case XSSFCell.CELL_TYPE_NUMERIC:
										if (HSSFDateUtil.isCellDateFormatted(xssfCell))	{
											double dv = xssfCell.getNumericCellValue();
											Date date = HSSFDateUtil.getJavaDate(dv);
											if (this.dateUtil == null)	{
												this.dateUtil = new DateUtil();
											}
											stringCellValue = this.dateUtil.getDateTime23(date);
										}
										else	{
											double tmpD = xssfCell.getNumericCellValue();
											// Drops trailing zeros and rounds to eight decimals:
											// 3.0 gives 3 and 1.123456789 gives 1.12345679.
											DecimalFormat df = new DecimalFormat("#.########");
											stringCellValue = "" + df.format(tmpD);										
										}
										break;

									case XSSFCell.CELL_TYPE_STRING:
										// Tabs inside text become four spaces so they cannot be
										// mistaken for the cell separator.
										stringCellValue = xssfCell.getRichStringCellValue().getString().replace("\t", "    ");
										break;
										
									case XSSFCell.CELL_TYPE_BOOLEAN:
										Boolean b = xssfCell.getBooleanCellValue();
										if ((b != null) && (b))	{
											stringCellValue = "true";
										}
										else	{
											stringCellValue = "false";
										}
										break;
										
									case XSSFCell.CELL_TYPE_BLANK:
									default:
										stringCellValue = "";
										break;
								}
							}
							buf.append(stringCellValue);
							buf.append("\t");
							colDataList.add(stringCellValue);
						}
						page.add(buf.toString());
						tmp.append(buf);
						tmp.append("\n");
					}
				}
				pages.add(tmp.toString());
			}
			workBook.close();
	}

	
	@Override
	public int getDefError()	{
		return (DEF_ERROR_CODE);
	}
}
