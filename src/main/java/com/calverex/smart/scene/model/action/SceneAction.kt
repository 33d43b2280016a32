package com.calverex.smart.scene.model.action

/**
 * One action of a scene as executed: its id, executor and entity.
 */
class SceneAction(var id: String, var actionExecutor: String? = null, var entityId: String? = null)
