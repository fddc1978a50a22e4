/*
 * Uploads a local image file to the server as a multipart POST on a background thread. upload
 * checks that the file exists, stores the request in fields and passes copies to toUploadFile.
 * That method builds the URL with the server path and display name as query parameters, streams
 * the file body, then reads and logs the reply. Callers get the shared instance from getInstance,
 * and the result is only logged, never returned.
 */
package com.talbedor.daojiashop.picture;

import android.util.Log;

import com.talbedor.daojiashop.utils.Constant;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 文件上传处理
 */
public class UploadFile {
	/**
	 * Sent as the part's filename in every request, whatever the local file is called.
	 */
	private String fileName = "cropImage.png";
	private String photoFile = "";// 保存在dao服务器中的图片名称
	private String photoName ="";//中文名称
	private String uploadFile = "";
	private static UploadFile uploadFiles;

	/**
	 * Creates one shared instance on the first call and returns that same instance afterwards.
	 */
	public static UploadFile getInstance() {
		if (uploadFiles == null) {
			uploadFiles = new UploadFile();
		}
		return uploadFiles;
	}

	/**
	 * @param file
	 *            本地文件路径
	 * @param photoFiles
	 *            保存到服务器的图片名称
	 */
	public void upload(String file, String photoFiles,String photoname) {
		File tempFile = new File(file);
		if (tempFile != null && tempFile.exists() && tempFile.isFile()) {
			// The fields keep the latest request; the worker thread gets its own copies, so a second
			// upload cannot change the first.
			uploadFile = file;
			photoFile = photoFiles;
			photoName = photoname;
			toUploadFile(file, photoFiles, photoname);
		} else {
			Log.d("UploadFile", "file文件不存在=="+file);
		}
	}

	/**
	 * These three strings frame the multipart body: the part opens with "--" plus the boundary,
	 * and the body closes with "--", the boundary and "--".
	 */
	private String end = "\r\n";
	private String twoHyphens = "--";
	private String boundary = "*****";

	/**
	 * 上传文件
	 * 
	 */
	private void toUploadFile(final String uploadFile, final String photoFile, final String photoName) {
		new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					// 上传到服务器的图片地址
					String sUrl = "";
					// 上传到服务器的路径
					String photoPath = "Public/upload/" + photoFile;
					try {
						// For example, photoFiles "a.png" gives the path Public/upload/a.png,
						// which URLEncoder turns into Public%2Fupload%2Fa.png for the path
						// parameter.
						sUrl = Constant.COMMODITY_ADD_URL
								+ "?path=" + URLEncoder.encode(photoPath, "UTF-8");
						//中文文件名称
						sUrl+="&photoNa="+URLEncoder.encode(photoName, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					URL url = new URL(sUrl);
					HttpURLConnection con = (HttpURLConnection) url
							.openConnection();
					// 允许打入打出流
					con.setDoOutput(true);
					con.setDoInput(true);
					con.setUseCaches(false); // 不允许使用缓存
					con.setRequestMethod("POST");
					con.setRequestProperty("Connection", "Keep-Alive");
					con.setRequestProperty("Charset", "UTF-8"); // 设置字符编码
					con.setRequestProperty("Content-Type",
							"multipart/form-data;boundary=" + boundary);

					// 写请求内容
					DataOutputStream dos = new DataOutputStream(
							con.getOutputStream());
					// Body layout: boundary line, part header, blank line, raw file bytes, line
					// break, closing boundary.
					dos.writeBytes(twoHyphens + boundary + end);
					dos.writeBytes("Content-Disposition: form-data; "
							+ "name=\"file\";" + "filename=\"" + fileName
							+ "\"" + end);
					dos.writeBytes(end);
					FileInputStream fStream = new FileInputStream(uploadFile);
					// 读上传文件内容
					byte[] buffer = new byte[8192];
					int length = -1;
					// Copies the file in 8 KB chunks; read returns how many bytes it actually
					// filled, so only that many are written each time.
					while ((length = fStream.read(buffer)) != -1) {
						dos.write(buffer, 0, length);
					}
					dos.writeBytes(end);
					dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
					fStream.close();
					dos.close();
					// Getting the input stream sends the request and waits for the response; each
					// byte read becomes one char, with no charset decoding.
					InputStream input = con.getInputStream();
					StringBuffer reply = new StringBuffer();
					int ch;
					while ((ch = input.read()) != -1) {
						reply.append((char) ch);
					}
					String result = reply.toString();
					input.close();
					Log.d("UploadFile", "1"+result.trim());

				} catch (Exception e) {
					// Any failure, whether in the network or the file, ends up here and is only
					// logged, so callers get no signal that the upload failed.
					Log.d("UploadFile", "2"+e.toString());

				}

			}
		}).start();
	}
}
