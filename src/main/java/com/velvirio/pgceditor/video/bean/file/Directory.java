/*
 * Album grouping: an id, name and path plus the files added to it, equal to another directory when
 * their ids match.
 */
package com.velvirio.pgceditor.video.bean.file;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个相册（MediaStore bucket）及其中的文件
 */
public class Directory<T> {
    private String id;
    private String name;
    private String path;
    /**
     * getFiles hands out this list itself, so callers' changes to it change the directory.
     */
    private final List<T> files = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<T> getFiles() {
        return files;
    }

    public void addFile(T file) {
        files.add(file);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Directory)) return false;
        String otherId = ((Directory<?>) o).id;
        // Two null ids are equal; name, path and files play no part.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
