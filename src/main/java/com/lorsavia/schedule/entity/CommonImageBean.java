package com.lorsavia.schedule.entity;

import org.xutils.db.annotation.Column;

import java.io.Serializable;

/**
 * A picture: its local path and file name, its URL once uploaded, and its size. section groups the
 * pictures of the image selector by date.
 */
public class CommonImageBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Each column name is the field name; renaming a column changes the stored layout, not just
	 * the code.
	 */
	@Column(name = "path")
	private String path;
	@Column(name = "file_name")
	private String file_name;
	@Column(name = "url")
	private String url;
	@Column(name = "create_date")
	private String create_date;
	private Size size;
	private int section;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public Size getSize() {
		return size;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}
}
