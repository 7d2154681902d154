/*
 * Builds an .xlsx workbook of order lines with Apache POI and writes it into the app's external
 * files directory. Each of the three export methods follows the same path. It first builds a
 * centered, wrapped header row from fieldList and param.titleMap. It then writes one row per order
 * line, placing the thumbnail through addThumbnail and the text cells through writeCell.
 * Thumbnails are cached as JPEG files under imageDir, which each export assigns before its row
 * loop, and the written file's path is returned in a new ExportParameter.
 */
package com.priratix.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivofen.api.bean.ImageInfo;
import com.brivofen.api.bean.order.UserOrderDetail;
import com.brivofen.api.bean.purchase.AppProduct;
import com.brivofen.api.bean.purchase.AppUserOrderDetail;
import com.brivofen.api.bean.purchase.PurchaseOrderDetail;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.PathUtil;
import com.brivofen.core.util.StringUtils;
import com.priratix.bean.ExportParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelExporter {
    /**
     * Folder for cached thumbnails; each export reassigns it from PathUtil, and addThumbnail reads
     * it to build cache file paths.
     */
    private File imageDir;

    /**
     * Embeds one thumbnail, taking a cached file if present and downloading otherwise; the outer
     * catch drops any exception, so a bad image leaves its cell empty and the export continues.
     * rowNum is the zero-based data index, not the sheet row.
     */
    private void addThumbnail(XSSFDrawing drawing, XSSFWorkbook workbook,
                              int rowNum, int colNum, ImageInfo image) {
        try {
            String imageUrl = "";
            if (null != image) {
                imageUrl = image.thumbnailUrl;
            }

            if (!StringUtils.isEmpty(imageUrl)) {

                // Cache name is the URL's last path segment with a thumb_ prefix, e.g. a URL
                // ending in /img/p12.jpg maps to thumb_p12.jpg, so URLs ending in the same file
                // name share one cache file.
                String tempName = "thumb_" + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                File tempFile = new File(imageDir, tempName);

                Bitmap bitmap = null;
                boolean needSave = false;
                if (tempFile.exists()) {
                    bitmap = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
                } else {
                    needSave = true;
                    bitmap = downloadBitmap(imageUrl);
                }

                if (null != bitmap) {
                    ByteArrayOutputStream bs = new ByteArrayOutputStream();

                    // Both the cached and downloaded bitmaps are re-encoded as JPEG at quality 80,
                    // matching the PICTURE_TYPE_JPEG declared when the bytes are added to the
                    // workbook.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bs);
                    byte[] bitMapData = bs.toByteArray();

                    //save image
                    if (needSave) {
                        // A failed cache write is only printed; the picture is still embedded from
                        // the in-memory bytes.
                        try {
                            tempFile.createNewFile();
                            FileOutputStream fOut = new FileOutputStream(tempFile);

                            fOut.write(bitMapData);
                            fOut.flush();
                            fOut.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The anchor spans one cell: columns colNum to colNum+1 and rows rowNum+1 to
                    // rowNum+2, the +1 skipping the header; for data index 0 in column 0 the
                    // picture fills sheet row 1, column 0.
                    drawing.createPicture(
                            new XSSFClientAnchor(0, 0, 0, 0, colNum, rowNum + 1, colNum + 1, rowNum + 2),
                            workbook.addPicture(bitMapData, XSSFWorkbook.PICTURE_TYPE_JPEG));

                    bs.flush();
                    bs.close();
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Values are stored as text, so quantities and prices formatted by callers end up as string
     * cells, not numeric ones.
     */
    private void writeCell(XSSFRow row, XSSFCellStyle style, String value, int index) {
        XSSFCell cell = row.createCell(index);
        cell.setCellStyle(style);
        cell.setCellValue(value);
    }

    /**
     * Exports UserOrderDetail lines; every exception in the try is dropped, so failure shows only
     * as result.path left at its default, and callers should test path to learn whether a file was
     * written.
     */
    public ExportParameter exportUserOrders(Context context, List<UserOrderDetail> orderDetailList,
                                            String fileName, String sheetName,
                                            List<String> fieldList, ExportParameter param) throws IOException {

        ExportParameter result = new ExportParameter();

        try {
            // fileName goes directly in this directory, and an existing file of that name is
            // overwritten by the FileOutputStream at the end.
            File outPath = new File(context.getExternalFilesDir(null).getPath());
            File file = new File(outPath, fileName);

            if (!outPath.exists())
                outPath.mkdirs();

            XSSFWorkbook workbook = new XSSFWorkbook();
            // The drawing patriarch created next is the single canvas that every thumbnail of this
            // sheet is added to.
            XSSFSheet sheet = workbook.createSheet(sheetName);
            //创建绘图对象
            XSSFDrawing drawing = sheet.createDrawingPatriarch();

            //设置表头样式
            XSSFCellStyle style = workbook.createCellStyle();
            //创建一个居中格式
            style.setAlignment(HorizontalAlignment.CENTER);
            style.setVerticalAlignment(VerticalAlignment.CENTER);

            XSSFRow row = sheet.createRow(0);
            // 25*26 = 650 in POI's row-height unit of a twentieth of a point, about 32.5 points.
            row.setHeight((short) (25 * 26)); //设置行高 根据想要的长度乘上25
            //创建列
            for (int i = 0; i < fieldList.size(); i++) {
                String key = fieldList.get(i);
                // Uses the mapped title when titleMap has the key, else the key; an empty mapped
                // title also falls back to the key below. With a map entry size to Size, key size
                // shows as Size, and an unmapped key shows as itself.
                String cellName = param.titleMap.containsKey(key) ? param.titleMap.get(key) : key;

                XSSFCell cell = row.createCell(i);

                if (StringUtils.isEmpty(cellName))
                    cellName = key;

                cell.setCellValue(cellName);

                //生成一个字体样式对象，并创建字体
                XSSFFont font2 = workbook.createFont();
                // All header cells share one style object, so each pass replaces its font and
                // every header cell ends up with the font set on the last pass.
                font2.setColor((short) 32767);
                font2.setFontHeightInPoints((short) 14);
                style.setFont(font2);
                style.setWrapText(true);

                cell.setCellStyle(style);

                // Keys match ignoring case; productNumber and barCode1 get 100*45 = 4500 width
                // units (1/256 of a character each, about 17.5 characters), image gets 2000 (about
                // 7.8), others keep the default.
                if (key.equalsIgnoreCase("productNumber") || key.equalsIgnoreCase("barCode1")) {
                    sheet.setColumnWidth(i, 100 * 45);
                } else if (key.equalsIgnoreCase("image")) {
                    sheet.setColumnWidth(i, 100 * 20);
                }
            }

            //设置数据样式
            XSSFCellStyle styleData = workbook.createCellStyle();
            //创建一个居左格式
            styleData.setAlignment(HorizontalAlignment.LEFT);
            styleData.setVerticalAlignment(VerticalAlignment.TOP);
            styleData.setWrapText(true);

            LocalizedNames lr = new LocalizedNames();

            // Must be set before the row loop, since addThumbnail builds its cache paths from this
            // field.
            imageDir = PathUtil.getInstance().getImagePath();
            //写入数据
            for (int i = 0; i < orderDetailList.size(); i++) {
                // Data columns have a fixed order regardless of fieldList: image, productNumber,
                // barcode, title, color, size, number, basePrice, soPrice, supplierName; fieldList
                // must list keys in that order for titles to sit over their data.
                UserOrderDetail data = orderDetailList.get(i);

                // product is dereferenced without a check; a null product ends the export in the
                // outer catch before any file is written.
                UserOrderDetail.ProductInfo product = data.product;
                String barCode1 = product.barCode1;
                // Falls back to barCode2 when barCode1 is empty; barCode2 is written as it is,
                // even if also empty.
                barCode1 = (com.brivofen.core.util.StringUtils.isEmpty(barCode1)) ? product.barCode2 : barCode1;

                // Sheet row i+1 because row 0 is the header; addThumbnail receives i and adds the
                // same offset itself.
                row = sheet.createRow(i + 1);
                row.setHeight((short) (25 * 40)); //设置行高 根据想要的长度乘上25
                int colIndex = 0;

                // colIndex advances past the image column even when no picture is added, so text
                // always starts at column 1.
                addThumbnail(drawing, workbook, i, colIndex++, product.image);

                writeCell(row, styleData, product.productNumber, colIndex++);
                writeCell(row, styleData, barCode1, colIndex++);
                writeCell(row, styleData, lr.getOrderProductTitle(product), colIndex++);
                writeCell(row, styleData, data.color, colIndex++);
                writeCell(row, styleData, data.size, colIndex++);
                writeCell(row, styleData, NumericFormat.formatDouble(data.number), colIndex++);
                writeCell(row, styleData, NumericFormat.formatDouble(data.basePrice), colIndex++);
                //单价
                writeCell(row, styleData, NumericFormat.formatDouble(data.soPrice), colIndex++);
                //供应商名字
                writeCell(row, styleData, param.supplierName, colIndex++);
            }

            // The workbook is written in one pass after all rows are built; result.path is set
            // only once write and close both succeed.
            workbook.write(new FileOutputStream(file));
            workbook.close();

            result.path = file.getAbsolutePath();
        } catch (Exception e) {
        }

        return result;
    }


    /**
     * Same steps as exportUserOrders but without a barcode column and with title1 as title; it
     * also writes soPrice, number and param.supplierName back into each line's AppProduct,
     * changing the caller's objects even if the export fails later.
     */
    public ExportParameter exportAppUserOrders(Context context, List<AppUserOrderDetail> orderDetailList,
                                            String fileName, String sheetName,
                                            List<String> fieldList, ExportParameter param) throws IOException {

        ExportParameter result = new ExportParameter();

        try {
            File outPath = new File(context.getExternalFilesDir(null).getPath());
            File file = new File(outPath, fileName);

            if (!outPath.exists())
                outPath.mkdirs();

            XSSFWorkbook workbook = new XSSFWorkbook();
            XSSFSheet sheet = workbook.createSheet(sheetName);
            //创建绘图对象
            XSSFDrawing drawing = sheet.createDrawingPatriarch();

            //设置表头样式
            XSSFCellStyle style = workbook.createCellStyle();
            //创建一个居中格式
            style.setAlignment(HorizontalAlignment.CENTER);
            style.setVerticalAlignment(VerticalAlignment.CENTER);

            XSSFRow row = sheet.createRow(0);
            row.setHeight((short) (25 * 26)); //设置行高 根据想要的长度乘上25
            //创建列
            for (int i = 0; i < fieldList.size(); i++) {
                String key = fieldList.get(i);
                String cellName = param.titleMap.containsKey(key) ? param.titleMap.get(key) : key;

                XSSFCell cell = row.createCell(i);

                if (StringUtils.isEmpty(cellName))
                    cellName = key;

                cell.setCellValue(cellName);

                //生成一个字体样式对象，并创建字体
                XSSFFont font2 = workbook.createFont();
                font2.setColor((short) 32767);
                font2.setFontHeightInPoints((short) 14);
                style.setFont(font2);
                style.setWrapText(true);

                cell.setCellStyle(style);

                if (key.equalsIgnoreCase("productNumber") || key.equalsIgnoreCase("barCode1")) {
                    sheet.setColumnWidth(i, 100 * 45);
                } else if (key.equalsIgnoreCase("image")) {
                    sheet.setColumnWidth(i, 100 * 20);
                }
            }

            //设置数据样式
            XSSFCellStyle styleData = workbook.createCellStyle();
            //创建一个居左格式
            styleData.setAlignment(HorizontalAlignment.LEFT);
            styleData.setVerticalAlignment(VerticalAlignment.TOP);
            styleData.setWrapText(true);

            imageDir = PathUtil.getInstance().getImagePath();
            //写入数据
            for (int i = 0; i < orderDetailList.size(); i++) {
                AppUserOrderDetail data = orderDetailList.get(i);

                AppProduct product = data.product;
                product.costPrice = orderDetailList.get(i).soPrice;
                product.unitNumber = orderDetailList.get(i).number;
                product.supplierName = param.supplierName;

                row = sheet.createRow(i + 1);
                row.setHeight((short) (25 * 40)); //设置行高 根据想要的长度乘上25
                int colIndex = 0;

                addThumbnail(drawing, workbook, i, colIndex++, product.image);

                writeCell(row, styleData, product.productNumber, colIndex++);
                writeCell(row, styleData, product.title1, colIndex++);
                writeCell(row, styleData, data.color, colIndex++);
                writeCell(row, styleData, data.size, colIndex++);
                writeCell(row, styleData, NumericFormat.formatDouble(data.number), colIndex++);
                //单价
                writeCell(row, styleData, NumericFormat.formatDouble(data.soPrice), colIndex++);
                //供货价
                writeCell(row, styleData, NumericFormat.formatDouble(data.unitPrice), colIndex++);
                //供应商名字
                writeCell(row, styleData, param.supplierName, colIndex++);
            }

            workbook.write(new FileOutputStream(file));
            workbook.close();

            result.path = file.getAbsolutePath();
        } catch (Exception e) {
        }

        return result;
    }
    /**
     * Same layout as exportAppUserOrders, with poPrice used both in the price column and as the
     * costPrice copied onto each product.
     */
    public ExportParameter exportPurchaseOrders(Context context, List<PurchaseOrderDetail> orderDetailList,
                                                String fileName, String sheetName,
                                                List<String> fieldList, ExportParameter param) throws IOException {

        ExportParameter result = new ExportParameter();

        try {
            File outPath = new File(context.getExternalFilesDir(null).getPath());
            File file = new File(outPath, fileName);

            if (!outPath.exists())
                outPath.mkdirs();

            XSSFWorkbook workbook = new XSSFWorkbook();
            XSSFSheet sheet = workbook.createSheet(sheetName);
            //创建绘图对象
            XSSFDrawing drawing = sheet.createDrawingPatriarch();

            //设置表头样式
            XSSFCellStyle style = workbook.createCellStyle();
            //创建一个居中格式
            style.setAlignment(HorizontalAlignment.CENTER);
            style.setVerticalAlignment(VerticalAlignment.CENTER);

            XSSFRow row = sheet.createRow(0);
            row.setHeight((short) (25 * 26)); //设置行高 根据想要的长度乘上25
            //创建列
            for (int i = 0; i < fieldList.size(); i++) {
                String key = fieldList.get(i);
                String cellName = param.titleMap.containsKey(key) ? param.titleMap.get(key) : key;

                XSSFCell cell = row.createCell(i);

                if (StringUtils.isEmpty(cellName))
                    cellName = key;

                cell.setCellValue(cellName);

                //生成一个字体样式对象，并创建字体
                XSSFFont font2 = workbook.createFont();
                font2.setColor((short) 32767);
                font2.setFontHeightInPoints((short) 14);
                style.setFont(font2);
                style.setWrapText(true);

                cell.setCellStyle(style);

                if (key.equalsIgnoreCase("productNumber") || key.equalsIgnoreCase("barCode1")) {
                    sheet.setColumnWidth(i, 100 * 45);
                } else if (key.equalsIgnoreCase("image")) {
                    sheet.setColumnWidth(i, 100 * 20);
                }
            }

            //设置数据样式
            XSSFCellStyle styleData = workbook.createCellStyle();
            //创建一个居左格式
            styleData.setAlignment(HorizontalAlignment.LEFT);
            styleData.setVerticalAlignment(VerticalAlignment.TOP);
            styleData.setWrapText(true);

            imageDir = PathUtil.getInstance().getImagePath();
            //写入数据
            for (int i = 0; i < orderDetailList.size(); i++) {
                PurchaseOrderDetail data = orderDetailList.get(i);

                AppProduct product = data.product;
                product.costPrice = orderDetailList.get(i).poPrice;
                product.unitNumber = orderDetailList.get(i).number;
                product.supplierName = param.supplierName;

                row = sheet.createRow(i + 1);
                row.setHeight((short) (25 * 40)); //设置行高 根据想要的长度乘上25
                int colIndex = 0;

                addThumbnail(drawing, workbook, i, colIndex++, product.image);

                writeCell(row, styleData, product.productNumber, colIndex++);
                writeCell(row, styleData, product.title1, colIndex++);
                writeCell(row, styleData, data.color, colIndex++);
                writeCell(row, styleData, data.size, colIndex++);
                writeCell(row, styleData, NumericFormat.formatDouble(data.number), colIndex++);
                //单价
                writeCell(row, styleData, NumericFormat.formatDouble(data.poPrice), colIndex++);
                //供货价
                writeCell(row, styleData, NumericFormat.formatDouble(data.unitPrice), colIndex++);
                //供应商名字
                writeCell(row, styleData, param.supplierName, colIndex++);
            }

            workbook.write(new FileOutputStream(file));
            workbook.close();

            result.path = file.getAbsolutePath();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Opens the URL and decodes it on the calling thread, blocking until done; any failure, or a
     * body that does not decode, yields null, which addThumbnail treats as no picture.
     */
    public Bitmap downloadBitmap(String url) {
        try {
            return BitmapFactory.decodeStream(new URL(url).openStream());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
