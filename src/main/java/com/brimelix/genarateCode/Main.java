/*
 * Entry point that runs the whole generation. Its static block reads the configured table names
 * and builds one ModelGennerator per table to learn the class name. It then queues a generator for
 * each layer whose package is configured, in the order model, DAO, DAO implementation, service,
 * service implementation. main runs the queue in that order, and an exception from one generator
 * is printed while the rest still run.
 */
package com.brimelix.genarateCode;

import com.mysql.jdbc.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Main {

    private static final List<Gennerator> genneratorList = new ArrayList<Gennerator>();

    static
    {
        // Table names are comma-separated; spaces around each name are trimmed.
        String[] tableNames = SystemConfig.tableName.split(",");
        // jdbc.tableName must be set in config.properties, since split is called on it directly.
        for (String tableName : tableNames) {
            // Constructed even when codeDir.model is unset, because its database read yields the
            // class name that every other generator needs.
            ModelGennerator modelGennerator = new ModelGennerator(tableName.trim());
            String modelName = modelGennerator.getClassName();
            // No class name means reading the table failed (the error is printed), so it is skipped.
            if (modelName == null) {
                continue;
            }
            if (!StringUtils.isNullOrEmpty(SystemConfig.codeDirModel)){
                genneratorList.add(modelGennerator);
            }
            if (!StringUtils.isNullOrEmpty(SystemConfig.codeDirDao)){
                genneratorList.add(new DaoGenerator(modelName));
            }
            if (!StringUtils.isNullOrEmpty(SystemConfig.codeDirDaoImpl)){
                genneratorList.add(new DaoImplGennerator(modelName));
            }
            if (!StringUtils.isNullOrEmpty(SystemConfig.codeDirService)){
                genneratorList.add(new ServiceGennerater(modelName));
            }
            if (!StringUtils.isNullOrEmpty(SystemConfig.codeDirServiceImpl)){
                genneratorList.add(new ServiceImplGennerator(modelName));
            }
        }
    }



    public static void main(String args[]) {
        // Per table, the model runs first, then the DAO, DAO implementation, service and service
        // implementation generators.
        for (Gennerator genner : genneratorList) {
            try {
                genner.gennerateCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
