/*
 * Stand-in for the management server's static data files (IStaticDataModel): each named data set
 * is a file datasets/<name>.txt beside this class, one row a line, cells separated by '|'.
 */
package com.welmerex.stubs.server;

import com.welmerex.interfaces.IStaticDataModel;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.data.StaticDataSet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The server's static data sets. */
public class StaticDataModel implements IStaticDataModel {

    @Override
    public ErrorCode getDataSet(String fileName, StaticDataSet dataSet) {
        InputStream in = fileName == null || !fileName.matches("\\w+") ? null
                : StaticDataModel.class.getResourceAsStream("datasets/" + fileName + ".txt");
        if (in == null) {
            return Results.fail(Results.NOT_FOUND, "no static data " + fileName);
        }
        List<String> cells = new ArrayList<String>();
        int columns = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] row = line.split("\\|", -1);
                if (columns == 0) {
                    columns = row.length;
                }
                if (row.length != columns) {
                    return Results.fail(Results.REFUSED, fileName + ": rows of different lengths");
                }
                cells.addAll(Arrays.asList(row));
            }
        } catch (IOException e) {
            return Results.fail(Results.REFUSED, fileName + ": " + e.getMessage());
        }
        dataSet.setData(cells.toArray(new String[0]), columns);
        return Results.ok();
    }
}
