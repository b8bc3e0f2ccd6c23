package ${daoPackage};

import ${modelPath};
import ${baseDaoImplPath};
import ${modelDaoPath};

/**
 * Dao implementation of ${modelName}
 * @author ${author}
 * @date ${fileCreateTime}
 */
public class ${modelName}DaoImpl extends ${baseDaoImplPath?keep_after_last(".")}<${modelName}> implements ${modelName}Dao {
}
