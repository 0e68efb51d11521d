package com.valvavia.hot.video.model;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

/**
 * A downloaded (or downloading) video or saved picture, stored with greenDAO. The id is the feed
 * item's id; the finished video file is named "<id>.mp4" in the download folder, while it
 * downloads into fileName. status 0 means not yet recorded in the table; mediaType 6 is a picture.
 */
@Entity
public class DownloadBean {

    /** mediaType of a saved picture. */
    private static final int MEDIA_IMAGE = 6;
    /** mediaType of a downloaded video. */
    private static final int MEDIA_VIDEO = 1;

    @Id
    private Long id;
    private String title;
    private String name;
    private String url;
    private String videoUrl;
    private String path;
    private String fileName;
    private String thumbnail;
    private String imageUrl;
    private int mediaType;
    private int status;
    private int state;
    private int progress;
    private long fileSize;
    private long fileLength;
    private long totalSize;
    private long downloadedSize;
    private long offset;
    private long createdAt;
    private long updatedAt;
    private String startTime;
    private String finishTime;

    /**
     * A video of the feed, to be downloaded from its play url.
     */
    @Keep
    public DownloadBean(ListDataBean.ItemListBean item) {
        this.id = (long) item.getId();
        this.title = item.getDescription();
        this.name = item.getAuthor() != null ? item.getAuthor().getUsername() : null;
        this.url = item.getPlayUrl();
        this.videoUrl = item.getPlayUrl();
        this.fileName = item.getId() + ".temp";
        this.thumbnail = item.getCover();
        this.mediaType = "picture".equals(item.getType()) ? MEDIA_IMAGE : MEDIA_VIDEO;
        this.createdAt = System.currentTimeMillis();
        this.updatedAt = this.createdAt;
    }

    /**
     * A file already saved on the device (a picture: mediaType 6), recorded as finished.
     */
    @Keep
    public DownloadBean(int id, int mediaType, String title, String imageUrl, String path) {
        this.id = (long) id;
        this.mediaType = mediaType;
        this.title = title;
        this.imageUrl = imageUrl;
        this.thumbnail = imageUrl;
        this.path = path;
        this.progress = 100;
        this.createdAt = System.currentTimeMillis();
        this.updatedAt = this.createdAt;
    }

    @Generated(hash = 1361926419)
    public DownloadBean(Long id, String title, String name, String url, String videoUrl,
            String path, String fileName, String thumbnail, String imageUrl, int mediaType,
            int status, int state, int progress, long fileSize, long fileLength, long totalSize,
            long downloadedSize, long offset, long createdAt, long updatedAt, String startTime,
            String finishTime) {
        this.id = id;
        this.title = title;
        this.name = name;
        this.url = url;
        this.videoUrl = videoUrl;
        this.path = path;
        this.fileName = fileName;
        this.thumbnail = thumbnail;
        this.imageUrl = imageUrl;
        this.mediaType = mediaType;
        this.status = status;
        this.state = state;
        this.progress = progress;
        this.fileSize = fileSize;
        this.fileLength = fileLength;
        this.totalSize = totalSize;
        this.downloadedSize = downloadedSize;
        this.offset = offset;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.startTime = startTime;
        this.finishTime = finishTime;
    }

    @Generated(hash = 2040406903)
    public DownloadBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return this.progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileLength() {
        return this.fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return this.downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public long getOffset() {
        return this.offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getUpdatedAt() {
        return this.updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return this.finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }
}
