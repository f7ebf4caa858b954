/*
 * Endpoints that render a chosen report template for one or more ids into PDF and stream the
 * result as a download, plus one that sends a report record as a Java-serialized object. Both PDF
 * endpoints first map template values to prefixed file names and create a private temporary folder
 * for the request. They then fetch one PDF per id through FileUtils, merge the files when there
 * are several, write the result out with ExportFileUtils and finally delete the folder.
 */
package org.talvefen.report.controller;

import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.talvefen.core.log.exception.ServiceException;
import org.talvefen.core.report.entity.ReportFileEntity;
import org.talvefen.core.report.service.IReportFileService;
import org.talvefen.core.secure.annotation.PreAuth;
import org.talvefen.core.tool.utils.BeanUtil;
import org.talvefen.core.tool.utils.Func;
import org.talvefen.core.tool.utils.StringUtil;
import org.talvefen.report.service.IReportManageService;
import org.talvefen.report.utils.ExportFileUtils;
import org.talvefen.report.utils.FileUtils;
import org.talvefen.report.vo.LabelValue;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.cloud.context.config.annotation.RefreshScope;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 报表下载 控制器
 *  @RefreshScope + @Value 可以实现动态变更
 */
@RestController
@RefreshScope
@RequestMapping("/report/download")
@PreAuth("permissionAllV2()")
public class ReportDownloadController {

    private final static Logger log = LoggerFactory.getLogger(ReportDownloadController.class);

    @Autowired
    IReportManageService reportManageService;
    @Autowired
    IReportFileService reportFileService;

    /**
     * Root for the per-request temporary folders; when it is blank, /data/report is used instead.
     */
    @Value("${report.tmp}")
    private String reportTmp;

    /**
     * 后缀
     */
    public static final String SUFFIX = "pdf";
    /**
     * 前缀
     */
    public static final String PREFIX = "blade-";

    /**
     * 下载文件
     *
     * @param request
     * @param response
     * @throws UnsupportedEncodingException
     * @throws FileNotFoundException
     */
    @PostMapping("/downloadPdfFile")
    public void downloadPdfFile(HttpServletRequest request,
                                HttpServletResponse response) throws UnsupportedEncodingException, FileNotFoundException {
        // ids holds a single id or a comma-separated list of ids, and fileId selects the template
        // by its value in the report file list.
        String ids = request.getParameter("ids");
        String fileId = request.getParameter("fileId");

        // 获取模板名称 映射表
        Map<String, String> fileMap = new HashMap<>();
        // Each entry's value is the key, and its label with PREFIX added is the template name
        // passed to FileUtils.getFile.
        List<LabelValue> reportFileList = reportManageService.getReportFileList(null);
        reportFileList.forEach(labelValue -> {
            fileMap.put(labelValue.getValue(), PREFIX + labelValue.getLabel());
        });

        //临时文件夹名
        String randomPath = UUID.randomUUID().toString().replaceAll("-","");
        String tmpDir = (StringUtil.isNotBlank(reportTmp) ? reportTmp : "/data/report") +  "/" + randomPath + "/";
        File file = new File(tmpDir);
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            log.info("目录不存在创建目录{}", mkdirs);
        }

        //用来获取模板文件
        String templateFileName = fileMap.get(fileId);
        //文件名
        String downloadFileName = templateFileName.replace(".ureport.xml", "").replace(PREFIX, "");

        // The download name drops the .ureport.xml suffix and the prefix, so label
        // sales.ureport.xml maps to blade-sales.ureport.xml and downloads as sales. test_0.pdf
        // holds the final file, which is either the single result or the merge of test_1.pdf
        // onward.
        String pdfFile = tmpDir + "test_0.pdf";
        if (ids.contains(",")) {
            String[] split = ids.split(",");
            boolean isGetFileSuccess = true;
            // Per-id files are numbered from 1, so test_1.pdf sits at index 0. A failed fetch
            // leaves its slot null and marks the whole batch as failed, but the loop still tries
            // the remaining ids.
            int i = 1;
            String[] files = new String[split.length];
            for (String userId : split) {
                String tmpFile = tmpDir +  "test_" + i + ".pdf";
                Boolean isFile = FileUtils.getFile(userId, templateFileName, tmpFile);
                if (!isFile) {
                    log.error("下载文件有一个出错 文件模板名{}，参数userId={}", templateFileName, userId);
                    isGetFileSuccess = false;
                }else {
                    files[i-1] = tmpFile;
                }
                i++;
            }
            // The merged file is sent only when every id produced a PDF and the merge reported
            // success; otherwise this method writes no body. The temporary folder is deleted in
            // both cases.
            if(isGetFileSuccess){
                //合并PDF文件
                Boolean isMerge = FileUtils.mergeFilePdf(files, pdfFile);
                if (isMerge){
                    FileInputStream fileInputStream =
                            new FileInputStream(pdfFile);
                    ExportFileUtils.fileWriteToResponse(response, fileInputStream, downloadFileName, SUFFIX);
                }
            }
            // 删除本地下载的文件
            boolean b = FileUtils.delFiles(new File(tmpDir));
            log.info("删除文件结果：{}", b);
        }else {
            // A single id is rendered straight into test_0.pdf, with no merge step.
            Boolean isFile = FileUtils.getFile(ids, templateFileName, pdfFile);
            if (isFile) {
                FileInputStream fileInputStream =
                        new FileInputStream(pdfFile);
                ExportFileUtils.fileWriteToResponse(response, fileInputStream, downloadFileName, SUFFIX);
            }
            // 删除本地下载的文件
            boolean b = FileUtils.delFiles(new File(tmpDir));
            log.info("删除文件结果：{}", b);
        }
    }

    /**
     * 下载文件
     *
     * @param request
     * @param response
     * @throws IOException
     */
    @PostMapping("/downloadPdfFile2")
    public void downloadPdfFile2(HttpServletRequest request,
                                 HttpServletResponse response) throws IOException {
        // Follows the same flow as downloadPdfFile, but ignores the results of getFile and
        // mergeFilePdf and always streams whatever test_0.pdf contains.
        String ids = request.getParameter("ids");
        String fileId = request.getParameter("fileId");

        // 获取模板名称 映射表
        Map<String, String> fileMap = new HashMap<>();
        List<LabelValue> reportFileList = reportManageService.getReportFileList(null);
        reportFileList.forEach(labelValue -> {
            fileMap.put(labelValue.getValue(), PREFIX + labelValue.getLabel());
        });

        //用来获取模板文件
        String templateFileName = fileMap.get(fileId);
        //文件名
        String downloadFileName = templateFileName.replace(".ureport.xml", "").replace(PREFIX, "");

        //临时文件夹名
        String randomPath = UUID.randomUUID().toString().replaceAll("-","");
        String tmpDir = (StringUtil.isNotBlank(reportTmp) ? reportTmp : "/data/report") +  "/" + randomPath + "/";
        File file = new File(tmpDir);
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            log.info("目录不存在创建目录{}", mkdirs);
        }
        // test_0.pdf is opened in append mode before branching. For one id, the OutputStream
        // overload of getFile writes the PDF through this stream; for several ids, the merge
        // writes to the same path by name.
        String pdfFile = tmpDir + "test_0.pdf";
        //创建输出流
        OutputStream outputStreamFile = new FileOutputStream(pdfFile,true);
        //将 user id 单个写入
        if (ids.contains(",")) {
            String[] split = ids.split(",");
            //每个 user id 单独成文件，再合并为一个PDF
            String[] files = new String[split.length];
            // i serves both as the array index and, plus one, as the file number, so ids a,b give
            // test_1.pdf at index 0 and test_2.pdf at index 1.
            int i = 0;
            for (String userId : split) {
                files[i] = tmpDir + "test_" + (i + 1) + ".pdf";
                FileUtils.getFile(userId, templateFileName, files[i++]);
            }
            FileUtils.mergeFilePdf(files, pdfFile);
        }else {
            FileUtils.getFile(ids, templateFileName, outputStreamFile);
        }
        //输出流关闭
        outputStreamFile.flush();
        // Flushing and closing must come before test_0.pdf is reopened for reading, so that every
        // byte written through this stream is in the file.
        outputStreamFile.close();

        FileInputStream fileInputStream =
                new FileInputStream(pdfFile);
        ExportFileUtils.fileWriteToResponse(response, fileInputStream, downloadFileName, SUFFIX);

        // 删除本地下载的文件
        boolean b = FileUtils.delFiles(new File(tmpDir));
        log.info("删除文件结果：{}", b);
    
        
    }


    /**
     * Loads the report record by id and copies its properties into the other ReportFileEntity
     * type. It then writes that object with Java serialization as an attachment named by the
     * URL-encoded report name. A missing record raises ServiceException before any header is set.
     */
    @GetMapping("/serializeReport")
    @ApiOperation(value = "下载报表序列化文件", notes = "传入id")
    public void serializeReport(Long id, HttpServletRequest request, HttpServletResponse response) {
        ReportFileEntity report = reportFileService.getById(id);
        // 封装对象
        com.supwisdom.entity.ReportFileEntity supwisdomReport =
                new com.supwisdom.entity.ReportFileEntity();

        if (Func.isNull(report)) {
            throw new ServiceException("未找到相关报表文件");
        }
        BeanUtil.copy(report, supwisdomReport);
        ObjectOutputStream oos = null;
        try {
            String fileName = report.getName();
            response.setCharacterEncoding("UTF-8");
            response.setHeader("content-Type","application/octet-stream");
            response.setHeader("Content-Disposition","attachment;filename="
                    + URLEncoder.encode(fileName,"UTF-8"));
            oos = new ObjectOutputStream(response.getOutputStream());
            oos.writeObject(supwisdomReport);
            oos.flush();
            log.info("导出序列化报表对象成功：{}", fileName);
        }catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
