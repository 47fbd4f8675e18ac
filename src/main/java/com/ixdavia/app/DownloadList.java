/*
 * Holds one entry of a download list in one of three shapes, told apart by the type constant: a
 * series title header, a series episode with quality, size, play and download links, or a movie
 * with its own m_-prefixed quality, size and links. Each constructor stores type as given and
 * fills only its own group of fields. The other fields stay null until a setter fills them.
 */
package com.ixdavia.app;

public class DownloadList {
    /**
     * Values for type: 0 for a series title header, 1 for a series episode, 2 for a movie.
     */
    public static final int Series_Title = 0;
    public static final int Series = 1;
    public static final int Movie = 2;

    private int type;
    private String episode,quality,size,playLink,downloadLink;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String seriesTitle;

    public DownloadList(int type, String seriesTitle) {
        this.type = type;
        this.seriesTitle = seriesTitle;
    }

    public String getSeriesTitle() {
        return seriesTitle;
    }

    public void setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
    }


    /**
     * Fills only the episode group. getM_quality and the other m_ getters return null for an entry
     * made here.
     */
    public DownloadList(int type, String episode, String quality, String size, String playLink, String downloadLink) {
        this.type = type;
        this.episode = episode;
        this.quality = quality;
        this.size = size;
        this.playLink = playLink;
        this.downloadLink = downloadLink;
    }





    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPlayLink() {
        return playLink;
    }

    public void setPlayLink(String playLink) {
        this.playLink = playLink;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }



    private String m_quality,m_size,m_playLink,m_downloadLink;


    /**
     * Fills only the m_ group. getEpisode, getQuality and the other episode getters return null
     * for an entry made here.
     */
    public DownloadList(int type, String m_quality, String m_size, String m_playLink, String m_downloadLink) {
        this.type = type;
        this.m_quality = m_quality;
        this.m_size = m_size;
        this.m_playLink = m_playLink;
        this.m_downloadLink = m_downloadLink;
    }


    public String getM_quality() {
        return m_quality;
    }

    public void setM_quality(String m_quality) {
        this.m_quality = m_quality;
    }

    public String getM_size() {
        return m_size;
    }

    public void setM_size(String m_size) {
        this.m_size = m_size;
    }

    public String getM_playLink() {
        return m_playLink;
    }

    public void setM_playLink(String m_playLink) {
        this.m_playLink = m_playLink;
    }

    public String getM_downloadLink() {
        return m_downloadLink;
    }

    public void setM_downloadLink(String m_downloadLink) {
        this.m_downloadLink = m_downloadLink;
    }



}
