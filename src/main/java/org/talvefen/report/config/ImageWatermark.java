/*
 * Page event that stamps a faint image watermark behind the content of every page it is registered
 * for. The constructor sets the image address, using a built-in default when given null, while the
 * no-argument constructor leaves it unset. On each page end, onEndPage calls getImage to open the
 * remote stream, toByteArray to buffer it, and then addWatermarkImage once for each of eight grid
 * cells, reusing the same bytes. Nothing is kept between pages, so the image is downloaded again
 * for every page.
 */
package org.talvefen.report.config;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片水印
 */
public class ImageWatermark extends PdfPageEventHelper {
    private String waterContUrl;

    public ImageWatermark() {
    }

    /**
     * Any non-null argument becomes the address through toString; null selects the default image
     * address below.
     */
    public ImageWatermark(Object waterContUrl) {
        if (null != waterContUrl) {
            this.waterContUrl = waterContUrl.toString();
        }else {
            this.waterContUrl = "https://files.example" +
                    "/filesUpload/bladex/upload/" +
                    "20250220/279fb12206616209af68146f9bf9bacc.png";
        }
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        // The under-content layer places the tiles behind the page's own text and graphics, so the
        // watermark never covers them.
        PdfContentByte pdfContentByte = writer.getDirectContentUnder();

        // 设置透明度
        PdfGState gs = new PdfGState();
        gs.setFillOpacity(0.2f);
        pdfContentByte.setGState(gs);


        // IO and document errors are only printed, and the page is then finished without a
        // watermark. Any other exception is rethrown unchecked, and that includes a failed fetch,
        // because getImage wraps it in a plain Exception.
        try {
            //byte array
            InputStream inputStream = getImage(waterContUrl);
            // The bytes are read once so that each grid cell can build its own Image from them
            // without another download.
            byte[] bytes = toByteArray(inputStream);

            // 定义列数和行数
            int startXCol = 30;
            int startYCol = 70;
            int betweenXCol = 270;
            int betweenYCol = 170;
            int XCount = 2;
            int YCount = 4;

            // The grid has 2 columns and 4 rows in PDF points measured from the lower-left corner.
            // x is 30 or 300, and y is 70, 240, 410 or 580, so xCount 1 with yCount 2 gives (300,
            // 410).
            for (int xCount = 0; xCount < XCount; xCount++) {
                for (int yCount = 0; yCount < YCount; yCount++) {
                    // 计算当前行列的位置（2列4行）
                    int x = startXCol + xCount * betweenXCol;
                    int y = startYCol + yCount * betweenYCol;

                    // 添加图片水印
                    addWatermarkImage(pdfContentByte, bytes, x, y);
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    // 添加水印图片的辅助方法
    private void addWatermarkImage(PdfContentByte pdfContentByte, byte[] bytes, float x, float y)
            throws DocumentException, IOException {
        // A separate Image is built for each cell from the shared bytes, and its lower-left corner
        // is pinned at (x, y) before rotation.
        Image img = Image.getInstance(bytes);
        img.setAbsolutePosition(x, y);
        img.setRotationDegrees(30); // 设置旋转角度 30度
        pdfContentByte.addImage(img);
    }

    /**
     * Copies the stream into memory in chunks of up to 4096 bytes until read returns -1. The
     * printed available() figure is only an estimate of what is still readable and can be smaller
     * than the final array.
     */
    public byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n = 0;
        System.out.println("图片大小："+input.available());
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
        return output.toByteArray();
    }

    /**
     * Sends a GET with 5-second connect and read timeouts and returns the response body stream to
     * the caller. Any failure is logged and rethrown as a plain Exception.
     */
    public InputStream getImage(String waterContUrl) throws Exception {
        HttpURLConnection connection = null;
        try {
            // 通过 HTTP 请求获取远程图片
            URL url = new URL(waterContUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            // 返回远程图片的输入流
            return connection.getInputStream();
        } catch (Exception e) {
            System.err.println("Failed to fetch image from URL: " + waterContUrl);
            e.printStackTrace();
            throw new Exception("Failed to fetch image", e);
        }
    }

}
