package ${daoPackage};

import ${modelPath};
import ${baseDaoPath};

/**
 * Dao of ${modelName}
 * @author ${author}
 * @date ${fileCreateTime}
 */
public interface ${modelName}Dao extends ${baseDaoPath?keep_after_last(".")}<${modelName}> {
}
