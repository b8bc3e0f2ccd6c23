package ${servicePackage};

import ${daoPath};
import ${modelServicePath};

/**
 * Service implementation of ${modelName}
 * @author ${author}
 * @date ${fileCreateTime}
 */
public class ${modelName}ServiceImpl implements ${modelName}Service {

    private ${modelName}Dao ${daoName};

    public void set${modelName}Dao(${modelName}Dao ${daoName}) {
        this.${daoName} = ${daoName};
    }
}
