package ${servicePackage};

/**
 * Service of ${modelName}
 * @author ${author}
 * @date ${fileCreateTime}
 */
public interface ${modelName}Service {
}
