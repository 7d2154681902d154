/*
 * Writes lists of order lines into single-sheet .xlsx files with Apache POI, with one export
 * method per kind of line. Each export creates the app's external files directory if needed and
 * writes a header row from stringList, labelled through exportParameter.titleMap. It then adds one
 * body row per line, with a thumbnail picture in column 0 and text cells at fixed columns, and
 * writes the workbook to filePath in that directory. Before drawing rows, each export stores the
 * image cache directory in imageDir, which addCellForImage reads; thumbnails missing from the
 * cache are downloaded through getBitmap. The returned ExportParameter has its path set only when
 * the file was written.
 */
package com.priratix.buyer.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorvatia.bean.ImageInfo;
import com.brivofen.core.util.ToastUtil;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.PathUtil;
import com.brivofen.core.util.StringUtils;
import com.priratix.api.mall.buyer.bean.PurchaseOrderDetail;
import com.priratix.api.mall.buyer.bean.WebShopOrderDetail;
import com.priratix.api.mall.buyer.req.ReqImportDetail;
import com.priratix.bean.ExportParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class PoiExcelHelper {
    /**
     * Directory searched for cached thumbnails; null until an export method sets it, which each
     * does before its rows are drawn.
     */
    private File imageDir;
    /**
     * Puts the line's thumbnail in one cell. The cache name is "thumb_" plus the text after the
     * last "/" of the thumbnail URL; a cached file is decoded from disk, otherwise the image is
     * downloaded. The bitmap is re-encoded as JPEG at quality 80 and added to the workbook. An
     * empty info or thumbnail, or a bitmap that cannot be made, adds no picture, and any exception
     * is swallowed so one bad image does not stop the export.
     */
    private void addCellForImage(XSSFDrawing drawing, XSSFWorkbook workbook, int row, int col, ImageInfo imageInfo) {
        try {
            Bitmap bitmap;
            String thumbnail = "";
            if (imageInfo != null) {
                thumbnail = imageInfo.thumbnail;
            }

            if (!StringUtils.isEmpty(thumbnail)) {
                String index = thumbnail.substring(thumbnail.lastIndexOf("/") + 1);
                String imageName = "thumb_" + index;

                File thumbFile = new File(imageDir, imageName);
                if (thumbFile.exists()) {
                    bitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
                } else {
                    bitmap = getBitmap(thumbnail);
                }

                if (bitmap != null) {
                    ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOut);//将图片转化为位数组

                    byte[] bitmapBytes=byteArrayOut.toByteArray();
                    // Callers pass the list index as row, so the anchor's row+1 to row+2 span puts
                    // item 0's picture in sheet row 1, on its own body row rather than on the
                    // header.
                    int pictureIdx = workbook.addPicture(bitmapBytes, Workbook.PICTURE_TYPE_JPEG);
                    //创建锚点，图片放在第 col 列、第 row + 1 行的单元格内
                    XSSFClientAnchor anchor = new XSSFClientAnchor(0, 0, 0, 0, col + 0, row + 1, col + 1, row + 2);
                    drawing.createPicture(anchor, pictureIdx);
                    byteArrayOut.flush();
                    byteArrayOut.close();
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Every body cell, numbers included, is written as text with the shared body style.
     */
    private void addCellValue(XSSFRow row, XSSFCellStyle cellBodyStyle, String value, int col) {
        XSSFCell cell = row.createCell(col);
        cell.setCellStyle(cellBodyStyle);
        cell.setCellValue(value);
    }

    /**
     * Exports web-shop order lines: column 0 image, 1 product number, 2 barcode (barcode1, or
     * barcode2 when that is empty), 3 and 4 the two titles, 5 color, 6 size, 7 total number, 8
     * price and 10 supplier name. Body columns do not follow stringList, so the header keys must
     * come in this order for labels to line up. Any exception shows its message in a toast and
     * leaves path unset.
     */
    public ExportParameter exportOrder(Context context, List<WebShopOrderDetail> list, String filePath, String sheetName, List<String> stringList, ExportParameter exportParameter) throws IOException {
        ExportParameter parameter = new ExportParameter();
        try {
            // filePath is resolved inside the app-specific external files directory, which mkdirs
            // creates when it is missing.
            File dirFile = new File(context.getExternalFilesDir(null).getPath());
            File file = new File(dirFile, filePath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            XSSFWorkbook workbook = new XSSFWorkbook();
            XSSFSheet sheet = workbook.createSheet(sheetName);

            // Created once and passed to every addCellForImage call, since all pictures on the
            // sheet hang off this one drawing.
            XSSFDrawing drawing = sheet.createDrawingPatriarch();

            // A single title style is shared by every header cell; a style holds one font, so the
            // font set last in the loop is the one all header cells show.
            XSSFCellStyle cellTitleStyle = workbook.createCellStyle();
            cellTitleStyle.setAlignment(HorizontalAlignment.CENTER);
            cellTitleStyle.setVerticalAlignment(VerticalAlignment.CENTER);

            XSSFRow row = sheet.createRow(0);
            // Row heights are in twentieths of a point: 650 makes a 32.5 pt header, and the body
            // rows' 1000 gives 50 pt of room for a picture.
            row.setHeight((short) 650);

            for (int i = 0; i < stringList.size(); i++) {
                String key = stringList.get(i);
                String title = key;
                // A mapped title replaces the key, but an empty mapped title falls back to the key
                // itself.
                if (exportParameter.titleMap.containsKey(key)) {
                    title = exportParameter.titleMap.get(key);
                }
                XSSFCell cell = row.createCell(i);
                if (StringUtils.isEmpty(title)) {
                    title = key;
                }
                cell.setCellValue(title);
                XSSFFont font = workbook.createFont();
                font.setColor(Short.MAX_VALUE);
                font.setFontHeightInPoints((short) 14);
                cellTitleStyle.setFont(font);
                cellTitleStyle.setWrapText(true);
                cell.setCellStyle(cellTitleStyle);
                if (key.equalsIgnoreCase("productNumber") || key.equalsIgnoreCase("barCode1")) {
                    // Widths are in 1/256 of a character: 4500 is about 17.6 characters for number
                    // and barcode columns, 2000 about 7.8 for the image column; other columns keep
                    // the default.
                    sheet.setColumnWidth(i, 4500);
                } else if (key.equalsIgnoreCase("image")) {
                    sheet.setColumnWidth(i, 2000);
                }
            }

            XSSFCellStyle cellBodyStyle = workbook.createCellStyle();
            cellBodyStyle.setAlignment(HorizontalAlignment.LEFT);
            cellBodyStyle.setVerticalAlignment(VerticalAlignment.TOP);
            cellBodyStyle.setWrapText(true);

            // Must be set before the rows, since addCellForImage looks up cached thumbnails
            // against it.
            imageDir = PathUtil.getInstance().getImagePath();

            for (int i = 0; i < list.size(); i++) {
                WebShopOrderDetail orderDetail = list.get(i);
                // Body rows start at 1, under header row 0.
                XSSFRow body = sheet.createRow(i + 1);
                body.setHeight((short) 1000);

                String barCode1 =  orderDetail.barcode1;
                if (StringUtils.isEmpty(barCode1)) {
                    barCode1 = orderDetail.barcode2;
                }

                addCellForImage(drawing, workbook, i, 0, orderDetail.image);

                addCellValue(body, cellBodyStyle, orderDetail.productNumber, 1);

                addCellValue(body, cellBodyStyle, barCode1, 2);

                addCellValue(body, cellBodyStyle, com.brivofen.core.util.StringUtils.isEmpty(orderDetail.title1) ? "" : orderDetail.title1, 3);

                addCellValue(body, cellBodyStyle, com.brivofen.core.util.StringUtils.isEmpty(orderDetail.title2) ? "" : orderDetail.title2, 4);

                addCellValue(body, cellBodyStyle, orderDetail.color, 5);

                addCellValue(body, cellBodyStyle, orderDetail.size, 6);

                addCellValue(body, cellBodyStyle, NumericFormat.formatDouble(orderDetail.totalNumber), 7);

                addCellValue(body, cellBodyStyle, NumericFormat.formatDouble(orderDetail.soPrice), 8);

                addCellValue(body, cellBodyStyle, NumericFormat.formatDouble(orderDetail.soPrice), 9);

                addCellValue(body, cellBodyStyle, exportParameter.supplierName, 10);
            }

            // The file is written only after every row is built, so an exception earlier leaves
            // path unset.
            FileOutputStream os = new FileOutputStream(file);
            workbook.write(os);
            workbook.close();
            parameter.path = file.getAbsolutePath();
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(context, e.getMessage());
        }
        return parameter;
    }

    /**
     * Exports purchase order lines without a barcode column: product number, two titles, color,
     * size, total number, purchase price, price1 and supplier name fill columns 1 to 9, with the
     * picture in column 0. Product data is read from orderDetail.product, so a line without a
     * product throws and aborts the whole export. Failures are swallowed without a message and
     * return a parameter with no path.
     */
    public ExportParameter exportPurchaseOrder(Context context, List<PurchaseOrderDetail> list, String filePath, String sheetName, List<String> stringList, ExportParameter exportParameter) throws IOException {
        ExportParameter parameter = new ExportParameter();
        try {
            File dirFile = new File(context.getExternalFilesDir(null).getPath());
            File file = new File(dirFile, filePath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            XSSFWorkbook workbook = new XSSFWorkbook();
            XSSFSheet sheet = workbook.createSheet(sheetName);

            XSSFDrawing drawing = sheet.createDrawingPatriarch();

            XSSFCellStyle cellTitleStyle = workbook.createCellStyle();
            cellTitleStyle.setAlignment(HorizontalAlignment.CENTER);
            cellTitleStyle.setVerticalAlignment(VerticalAlignment.CENTER);

            XSSFRow row = sheet.createRow(0);
            row.setHeight((short) 650);

            for (int i = 0; i < stringList.size(); i++) {
                String key = stringList.get(i);
                String title = key;
                if (exportParameter.titleMap.containsKey(key)) {
                    title = exportParameter.titleMap.get(key);
                }
                XSSFCell cell = row.createCell(i);
                if (StringUtils.isEmpty(title)) {
                    title = key;
                }
                cell.setCellValue(title);
                XSSFFont font = workbook.createFont();
                font.setColor(Short.MAX_VALUE);
                font.setFontHeightInPoints((short) 14);
                cellTitleStyle.setFont(font);
                cellTitleStyle.setWrapText(true);
                cell.setCellStyle(cellTitleStyle);
                if (key.equalsIgnoreCase("productNumber") || key.equalsIgnoreCase("barCode1")) {
                    sheet.setColumnWidth(i, 4500);
                } else if (key.equalsIgnoreCase("image")) {
                    sheet.setColumnWidth(i, 2000);
                }
            }

            XSSFCellStyle cellBodyStyle = workbook.createCellStyle();
            cellBodyStyle.setAlignment(HorizontalAlignment.LEFT);
            cellBodyStyle.setVerticalAlignment(VerticalAlignment.TOP);
            cellBodyStyle.setWrapText(true);

            imageDir = PathUtil.getInstance().getImagePath();

            TitleHelper titleHelper = new TitleHelper(context);

            for (int i = 0; i < list.size(); i++) {
                PurchaseOrderDetail orderDetail = list.get(i);
                XSSFRow body = sheet.createRow(i + 1);
                body.setHeight((short) 1000);

                addCellForImage(drawing, workbook, i, 0, orderDetail.product.image);

                addCellValue(body, cellBodyStyle, orderDetail.product.productNumber, 1);

                addCellValue(body, cellBodyStyle, StringUtils.isEmpty(orderDetail.product.title1) ? "" : orderDetail.product.title1, 2);

                addCellValue(body, cellBodyStyle, StringUtils.isEmpty(orderDetail.product.title2) ? "" : orderDetail.product.title2, 3);

                addCellValue(body, cellBodyStyle, orderDetail.color, 4);

                addCellValue(body, cellBodyStyle, orderDetail.size, 5);

                addCellValue(body, cellBodyStyle, NumericFormat.formatDouble(orderDetail.totalNumber), 6);

                addCellValue(body, cellBodyStyle, NumericFormat.formatDouble(orderDetail.poPrice), 7);

                addCellValue(body, cellBodyStyle, NumericFormat.formatDouble(orderDetail.price1), 8);

                addCellValue(body, cellBodyStyle, exportParameter.supplierName, 9);
            }

            FileOutputStream os = new FileOutputStream(file);
            workbook.write(os);
            workbook.close();
            parameter.path = file.getAbsolutePath();
        } catch (Exception e) {

        }
        return parameter;
    }

    /**
     * 导出扫码订货单
     */
    public ExportParameter exportScanOrder(boolean barCode1, Context context, List<ReqImportDetail> list, String filePath, String sheetName, List<String> stringList, ExportParameter exportParameter) throws IOException {
        // Exports scanned order lines in the same columns as exportPurchaseOrder, except that
        // column 2 holds the barcode, column 3 the title from TitleHelper and column 7 the sales
        // price. Failures are swallowed silently, with path left unset.
        ExportParameter parameter = new ExportParameter();
        try {
            File dirFile = new File(context.getExternalFilesDir(null).getPath());
            File file = new File(dirFile, filePath);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            XSSFWorkbook workbook = new XSSFWorkbook();
            XSSFSheet sheet = workbook.createSheet(sheetName);

            XSSFDrawing drawing = sheet.createDrawingPatriarch();

            XSSFCellStyle cellTitleStyle = workbook.createCellStyle();
            cellTitleStyle.setAlignment(HorizontalAlignment.CENTER);
            cellTitleStyle.setVerticalAlignment(VerticalAlignment.CENTER);

            XSSFRow row = sheet.createRow(0);
            row.setHeight((short) 650);

            for (int i = 0; i < stringList.size(); i++) {
                String key = stringList.get(i);
                String title = key;
                if (exportParameter.titleMap.containsKey(key)) {
                    title = exportParameter.titleMap.get(key);
                }
                XSSFCell cell = row.createCell(i);
                if (StringUtils.isEmpty(title)) {
                    title = key;
                }
                cell.setCellValue(title);
                XSSFFont font = workbook.createFont();
                font.setColor(Short.MAX_VALUE);
                font.setFontHeightInPoints((short) 14);
                cellTitleStyle.setFont(font);
                cellTitleStyle.setWrapText(true);
                cell.setCellStyle(cellTitleStyle);
                if (key.equalsIgnoreCase("productNumber") || key.equalsIgnoreCase("barCode1")) {
                    sheet.setColumnWidth(i, 4500);
                } else if (key.equalsIgnoreCase("image")) {
                    sheet.setColumnWidth(i, 2000);
                }
            }

            XSSFCellStyle cellBodyStyle = workbook.createCellStyle();
            cellBodyStyle.setAlignment(HorizontalAlignment.LEFT);
            cellBodyStyle.setVerticalAlignment(VerticalAlignment.TOP);
            cellBodyStyle.setWrapText(true);

            imageDir = PathUtil.getInstance().getImagePath();

            TitleHelper titleHelper = new TitleHelper(context);

            for (int i = 0; i < list.size(); i++) {
                ReqImportDetail orderDetail = list.get(i);
                XSSFRow body = sheet.createRow(i + 1);
                body.setHeight((short) 1000);

                String title = titleHelper.getTitleWithSys(orderDetail.product);

                // The product's image fields are copied into a new ImageInfo; when the product has
                // no image the thumbnail stays unset and addCellForImage adds no picture.
                ImageInfo imageInfo = new ImageInfo();
                if (orderDetail.product.image != null) {
                    imageInfo.url = orderDetail.product.image.url;
                    imageInfo.thumbnail = orderDetail.product.image.thumbnail;
                }

                String barCode = "";
                // The barCode1 flag picks which pair of product fields is read, barCode1/barCode2
                // or barcode1/barcode2; in either pair the second field is used when the first is
                // empty.
                if (barCode1) {
                    if (!StringUtils.isEmpty(orderDetail.product.barCode1)) {
                        barCode = orderDetail.product.barCode1;
                    }

                    if (StringUtils.isEmpty(barCode)) {
                        barCode = orderDetail.product.barCode2;
                    }
                } else {
                    if (!StringUtils.isEmpty(orderDetail.product.barcode1)) {
                        barCode = orderDetail.product.barcode1;
                    }

                    if (StringUtils.isEmpty(barCode)) {
                        barCode = orderDetail.product.barcode2;
                    }
                }

                addCellForImage(drawing, workbook, i, 0, imageInfo);

                addCellValue(body, cellBodyStyle, orderDetail.product.productNumber, 1);

                addCellValue(body, cellBodyStyle, barCode, 2);

                addCellValue(body, cellBodyStyle, title, 3);

                addCellValue(body, cellBodyStyle, orderDetail.color, 4);

                addCellValue(body, cellBodyStyle, orderDetail.size, 5);

                addCellValue(body, cellBodyStyle, NumericFormat.formatDouble(orderDetail.totalNumber), 6);

                addCellValue(body, cellBodyStyle, NumericFormat.formatDouble(orderDetail.soPrice), 7);

                addCellValue(body, cellBodyStyle, NumericFormat.formatDouble(orderDetail.price1), 8);

                addCellValue(body, cellBodyStyle, exportParameter.supplierName, 9);
            }

            FileOutputStream os = new FileOutputStream(file);
            workbook.write(os);
            workbook.close();
            parameter.path = file.getAbsolutePath();
        } catch (Exception e) {

        }
        return parameter;
    }


    /***
     * 网络获取图片
     */
    public Bitmap getBitmap(String path) {
        // Opens the URL stream on the calling thread and blocks until the download ends. Returns
        // null on any exception, such as a malformed URL or failed I/O, and also when the stream
        // cannot be decoded as an image.
        Bitmap bitmap = null;
        try {
            //初始化URL
            URL url = new URL(path);
            //获取连接
            InputStream inputStream = url.openStream();
            //使用BitmapFactory工厂，把流解析成bitmap对象
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
