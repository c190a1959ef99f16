package com.valrinix.server.model;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valrinix.core.FilePojoBridge;
import com.valrinix.core.FilesManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of what the server answers. A model whose request failed carries the server's error.
 * Lists of a model are read from the server's JSON and kept on disk under
 * {@link FilePojoBridge#SERVER_VALUES}, in a file named by the model.
 */
public abstract class ServletDataModel {

    private String error;

    /**
     * The type of a list of this model, for Gson.
     */
    public abstract Type getListType();

    public abstract String getFileName();

    public String getError() {
        return error;
    }

    public boolean hasError() {
        return error != null && !error.isEmpty();
    }

    public <T extends ServletDataModel> ArrayList<T> fromJson(String json) {
        return new Gson().fromJson(json, getListType());
    }

    /**
     * The list saved last, or an empty list when none was saved.
     */
    public <T extends ServletDataModel> ArrayList<T> fromDisk() throws IOException {
        String fileName = FilePojoBridge.SERVER_VALUES + File.separator + getFileName();
        if (!FilesManager.fileExists(fileName)) {
            return new ArrayList<>();
        }
        return fromJson(FilesManager.read(fileName));
    }

    public void toDisk(List<? extends ServletDataModel> list) throws IOException {
        FilesManager.write(FilePojoBridge.SERVER_VALUES + File.separator + getFileName(), new Gson().toJson(list));
    }

    /**
     * Gson that leaves every {@link Farm} out: records are sent with their farm's id as farm_id.
     */
    public static Gson getFarmExclusionaryGson() {
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                return field.getDeclaredClass() == Farm.class;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }
}
